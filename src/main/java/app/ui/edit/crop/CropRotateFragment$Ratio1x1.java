package app.ui.edit.crop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.databinding.CropRotateBinding;

import solsaTia.CropImageView;

/**
 * Click handler for button11 that sets the crop frame to RATIO_1_1. It holds the binding for as
 * long as the listener lives.
 */
public final class CropRotateFragment$Ratio1x1 extends Lambda implements Function0 {
   public final CropRotateBinding binding;

   public CropRotateFragment$Ratio1x1(CropRotateBinding binding) {
      super(0);
      this.binding = binding;
   }

   @Override
   public Object invoke() {
      this.doInvoke();
      return Unit.INSTANCE;
   }

   public final void doInvoke() {
      this.binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
   }
}
