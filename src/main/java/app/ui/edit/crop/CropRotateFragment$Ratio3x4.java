package app.ui.edit.crop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.databinding.CropRotateBinding;

import solsaTia.CropImageView;

/**
 * Click handler for button34 that sets the crop frame to RATIO_3_4. It holds the binding for as
 * long as the listener lives.
 */
public final class CropRotateFragment$Ratio3x4 extends Lambda implements Function0 {
   public final CropRotateBinding binding;

   public CropRotateFragment$Ratio3x4(CropRotateBinding binding) {
      super(0);
      this.binding = binding;
   }

   @Override
   public Object invoke() {
      this.doInvoke();
      return Unit.INSTANCE;
   }

   public final void doInvoke() {
      this.binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
   }
}
