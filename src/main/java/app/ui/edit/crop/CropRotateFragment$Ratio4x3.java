package app.ui.edit.crop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.ui.databinding.CropRotateBinding;

import solsaTia.CropImageView;

/**
 * Click handler for button43 that sets the crop frame to RATIO_4_3. It holds the binding for as
 * long as the listener lives.
 */
public final class CropRotateFragment$Ratio4x3 extends Lambda implements Function0 {
   public final CropRotateBinding binding;

   public CropRotateFragment$Ratio4x3(CropRotateBinding binding) {
      super(0);
      this.binding = binding;
   }

   @Override
   public Object invoke() {
      this.doInvoke();
      return Unit.INSTANCE;
   }

   public final void doInvoke() {
      this.binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
   }
}
