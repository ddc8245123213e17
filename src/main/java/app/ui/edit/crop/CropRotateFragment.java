/*
 * Shows the photo passed in the arguments in a CropImageView and lets the user pick a crop ratio,
 * rotate left or right, or flip it, then returns the crop through getCroppedBitmap. newInstance
 * stores the Photo under the "Photo" key, and onViewCreated reads it back, decodes and orients the
 * image into sourceBitmap, and wires every control. sourceBitmap is the shared state: each rotate
 * or flip handler replaces it with the transformed result and pushes that to the view, so
 * successive edits build on each other. Ratio handlers change only the crop frame, and the radio
 * group swaps which control panel is visible.
 */
package app.ui.edit.crop;

import static app.base.ext.ViewExtKt.setOnClickListener;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ImageUtils;
import java.io.InputStream;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.base.BaseFragment;
import app.ui.CropResultProvider;
import app.ui.databinding.CropRotateBinding;
import app.ui.model.Photo;
import app.ui.util.PhotoUtils;

import solsaTia.CropImageView;

/**
 * Crop and rotate screen for the photo passed under the "Photo" argument. It answers
 * CropResultProvider by returning the crop of the current, possibly rotated or flipped, bitmap.
 */
public final class CropRotateFragment extends BaseFragment<CropRotateBinding> implements CropResultProvider {

    /**
     * Single static holder through which callers reach the factory method.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        /**
         * The key "Photo" must match the one read in onViewCreated; a fragment created without
         * this factory has no such argument and fails there.
         */
        public final CropRotateFragment newInstance(Photo photo) {
            Intrinsics.checkNotNullParameter(photo, "photo");
            CropRotateFragment cropRotateFragment = new CropRotateFragment();
            cropRotateFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("Photo", photo)));
            return cropRotateFragment;
        }
    }

    /**
     * The bitmap currently shown and edited. It is null until onViewCreated assigns it, and each
     * rotate or flip replaces it, so it always holds the result of every transform applied so far.
     */
    public Bitmap sourceBitmap;

    @Override
    public void onViewCreated(CropRotateBinding binding, Bundle savedInstanceState) {
        // Everything thrown inside, including checked IO exceptions, reaches the catch and is
        // rethrown unchanged.
        try {
            Intrinsics.checkNotNullParameter(binding, "binding");
            // getParcelable yields null when the key is absent, and the check below then throws a
            // NullPointerException before any decoding starts.
            Photo photo = requireArguments().getParcelable("Photo");
            Intrinsics.checkNotNull(photo);
            // Decodes the image behind the URI and rotates it by PhotoUtils.getRotationAmount,
            // pivoting at (0, 0). The final true lets ImageUtils recycle the decoded original, so
            // only the returned bitmap may be used after this. The stream is closed once decoded.
            Bitmap bitmap;
            // try-with-resources closes the stream even if decoding or rotation throws; a null
            // stream is simply not closed.
            try (InputStream in = requireContext().getContentResolver().openInputStream(photo.getUri())) {
                bitmap = ImageUtils.rotate(ImageUtils.getBitmap(in),
                        PhotoUtils.getRotationAmount(requireContext(), photo.getUri()), 0.0F, 0.0F, true);
            }
            // Fails with that expression text as the message if rotate returns null.
            Intrinsics.checkNotNullExpressionValue(bitmap,
                    "rotate(\n            bitmap,\n            PhotoUtils.getRotationAmount(requireContext(), photo.uri),\n            0F,\n            0f,\n            true\n        )");
            this.sourceBitmap = bitmap;
            // Kept in a local so the rotate and flip classes below can capture it.
            CropImageView crop = binding.cropImageView;
            // Guard for reading a lateinit-style property: a null read raises an
            // uninitialized-property error naming sourceBitmap. The throw null only tells the
            // compiler this branch ends, because the intrinsic always throws.
            if (sourceBitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                throw null;
            }
            crop.setImageBitmap(sourceBitmap);
            RadioButton radioButton = binding.button916;
            Intrinsics.checkNotNullExpressionValue(radioButton, "binding.button916");
            // Each ratio button only changes the crop frame's aspect and leaves sourceBitmap
            // untouched.
            setOnClickListener(radioButton, new Ratio9x16(binding));
            RadioButton radioButton2 = binding.button43;
            Intrinsics.checkNotNullExpressionValue(radioButton2, "binding.button43");
            setOnClickListener(radioButton2, new Ratio4x3(binding));
            RadioButton radioButton3 = binding.button11;
            Intrinsics.checkNotNullExpressionValue(radioButton3, "binding.button11");
            setOnClickListener(radioButton3, new Ratio1x1(binding));
            RadioButton button343 = binding.button34;
            Intrinsics.checkNotNullExpressionValue(button343, "binding.button34");
            setOnClickListener(button343, new Ratio3x4(binding));
            RadioButton button169 = binding.button169;
            Intrinsics.checkNotNullExpressionValue(button169, "binding.button169");
            setOnClickListener(button169, new Ratio16x9(binding));
            RadioGroup group = binding.radioGroup;
            // Toggles between the crop and rotation panels. onModeChecked gets the binding it
            // needs through the lambda's capture.
            RadioGroup.OnCheckedChangeListener onCheckedChangeListener = (radioGroup, checkedId) -> onModeChecked(binding, radioGroup, checkedId);
            group.setOnCheckedChangeListener(onCheckedChangeListener);
            // Local class, so it captures both the fragment, whose sourceBitmap it rewrites, and
            // crop. Each click rotates the current bitmap rather than the decoded one, so the
            // turns add up: two clicks give -180 relative to the oriented original.
            final class RotateLeft extends Lambda implements Function0 {

                public RotateLeft() {
                    // Lambda's constructor takes the function's arity, which is zero here.
                    super(0);
                }

                /**
                 * Function0 entry point; Unit.INSTANCE is Kotlin's value for "no result".
                 */
                @Override
                public Object invoke() {
                    doInvoke();
                    return Unit.INSTANCE;
                }

                public final void doInvoke() {
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    // The edited bitmap is the input, so earlier flips and rotations carry into
                    // this one.
                    Bitmap rotated = PhotoUtils.rotateImage(sourceBitmap, -90);
                    Intrinsics.checkNotNullExpressionValue(rotated, "rotateImage(sourceBitmap, -90)");
                    sourceBitmap = rotated;
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    // Redisplays the rotated bitmap so that a later crop is taken from it.
                    crop.setImageBitmap(sourceBitmap);
                }
            }
            ImageButton ratationLeft = binding.ratationLeft;
            Intrinsics.checkNotNullExpressionValue(ratationLeft, "binding.ratationLeft");
            setOnClickListener(ratationLeft, new RotateLeft());
            // Mirror of RotateLeft with +90, so one left and one right click return to the same
            // orientation angle.
            final class RotateRight extends Lambda implements Function0 {


                public RotateRight() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    doInvoke();
                    return Unit.INSTANCE;
                }

                public final void doInvoke() {
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    // Applied to the current sourceBitmap, so it adds to any earlier rotation.
                    Bitmap rotated = PhotoUtils.rotateImage(sourceBitmap, 90);
                    Intrinsics.checkNotNullExpressionValue(rotated, "rotateImage(sourceBitmap, 90)");
                    sourceBitmap = rotated;
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    crop.setImageBitmap(sourceBitmap);
                }
            }
            ImageButton ratationRight = binding.ratationRight;
            Intrinsics.checkNotNullExpressionValue(ratationRight, "binding.ratationRight");
            setOnClickListener(ratationRight, new RotateRight());
            // Passes scale arguments (-1, 1) to PhotoUtils.reverseImage on the current bitmap and
            // stores the result as the new sourceBitmap.
            final class FlipHorizontal extends Lambda implements Function0 {


                public FlipHorizontal() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    doInvoke();
                    return Unit.INSTANCE;
                }

                public final void doInvoke() {
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    Bitmap flipped = PhotoUtils.reverseImage(sourceBitmap, -1, 1);
                    Intrinsics.checkNotNullExpressionValue(flipped, "reverseImage(sourceBitmap, -1, 1)");
                    sourceBitmap = flipped;
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    crop.setImageBitmap(sourceBitmap);
                }
            }
            // The ratationVertical button is bound to the (-1, 1) handler below.
            ImageButton ratationVertical = binding.ratationVertical;
            Intrinsics.checkNotNullExpressionValue(ratationVertical, "binding.ratationVertical");
            setOnClickListener(ratationVertical, new FlipHorizontal());
            // Same pattern as FlipHorizontal, but with arguments (1, -1).
            final class FlipVertical extends Lambda implements Function0 {

                public FlipVertical() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    doInvoke();
                    return Unit.INSTANCE;
                }

                public final void doInvoke() {
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    Bitmap flipped = PhotoUtils.reverseImage(sourceBitmap, 1, -1);
                    Intrinsics.checkNotNullExpressionValue(flipped, "reverseImage(sourceBitmap, 1, -1)");
                    sourceBitmap = flipped;
                    if (sourceBitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sourceBitmap");
                        throw null;
                    }
                    crop.setImageBitmap(sourceBitmap);
                }
            }
            // The ratationUpdown button is bound to the (1, -1) handler.
            ImageButton ratationUpdown = binding.ratationUpdown;
            Intrinsics.checkNotNullExpressionValue(ratationUpdown, "binding.ratationUpdown");
            setOnClickListener(ratationUpdown, new FlipVertical());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The binding is inflated from the inflater alone, without the container as parent.
     */
    @Override
    public CropRotateBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        CropRotateBinding inflate = CropRotateBinding.inflate(inflater);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater)");
        return inflate;
    }

    /**
     * Static and driven only by the checked id. Only the id of radioCrop shows the crop panel. Any
     * other id shows the rotation panel, including -1, which RadioGroup reports when its selection
     * is cleared.
     */
    public static final void onModeChecked(CropRotateBinding binding, RadioGroup group, int checkedId) {
        Intrinsics.checkNotNullParameter(binding, "$binding");
        if (checkedId == binding.radioCrop.getId()) {
            View view = binding.layoutCrop;
            Intrinsics.checkNotNullExpressionValue(view, "binding.layoutCrop");
            view.setVisibility(View.VISIBLE);
            View view2 = binding.layoutRotation;
            Intrinsics.checkNotNullExpressionValue(view2, "binding.layoutRotation");
            view2.setVisibility(View.GONE);
            return;
        }
        View view3 = binding.layoutCrop;
        Intrinsics.checkNotNullExpressionValue(view3, "binding.layoutCrop");
        view3.setVisibility(View.GONE);
        View view4 = binding.layoutRotation;
        Intrinsics.checkNotNullExpressionValue(view4, "binding.layoutRotation");
        view4.setVisibility(View.VISIBLE);
    }


    /**
     * Crops from the bitmap last passed to setImageBitmap, so every rotation and flip made earlier
     * is part of the result.
     */
    @Override
    public Bitmap getCroppedBitmap() { return getBinding().cropImageView.getCroppedBitmap(); }

    // Rethrows checked exceptions (such as from openInputStream) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the method end.
        throw (T) thrown;
    }

    /**
     * Static rather than local because it needs only the binding, which it holds, and not the
     * fragment's state.
     */
    public static final class Ratio9x16 extends Lambda implements Function0 {
        public final CropRotateBinding binding;

        public Ratio9x16(CropRotateBinding cropRotateBinding) {
            super(0);
            this.binding = cropRotateBinding;
        }

        /**
         * Called as a Function0; returns Unit after applying the mode.
         */
        @Override
        public Object invoke() {
            this.doInvoke();
            return Unit.INSTANCE;
        }

        /**
         * Sets a 9:16 frame on the view. The bitmap is unchanged, so switching ratios can be
         * repeated freely.
         */
        public final void doInvoke() {
            this.binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
        }
    }

    /**
     * Same shape as Ratio9x16; only the crop mode differs.
     */
    public static final class Ratio4x3 extends Lambda implements Function0 {
        public final CropRotateBinding binding;

        public Ratio4x3(CropRotateBinding binding) {
            super(0);
            this.binding = binding;
        }

        @Override
        public Object invoke() {
            this.doInvoke();
            return Unit.INSTANCE;
        }

        /**
         * Sets a 4:3 frame on the view held by the stored binding.
         */
        public final void doInvoke() {
            this.binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
        }
    }

    /**
     * Same shape as the other ratio handlers, with a square frame.
     */
    public static final class Ratio1x1 extends Lambda implements Function0 {
        public final CropRotateBinding binding;

        public Ratio1x1(CropRotateBinding binding) {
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

    /**
     * Same shape as the other ratio handlers, with a 3:4 frame.
     */
    public static final class Ratio3x4 extends Lambda implements Function0 {
        public final CropRotateBinding binding;

        public Ratio3x4(CropRotateBinding binding) {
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

    /**
     * Same shape as the other ratio handlers, with a 16:9 frame.
     */
    public static final class Ratio16x9 extends Lambda implements Function0 {
        public final CropRotateBinding binding;

        public Ratio16x9(CropRotateBinding binding) {
            super(0);
            this.binding = binding;
        }

        @Override
        public Object invoke() {
            this.doInvoke();
            return Unit.INSTANCE;
        }

        public final void doInvoke() {
            // Changes only the crop frame, so a crop taken afterwards uses this aspect on the
            // current sourceBitmap.
            this.binding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
        }
    }
}
