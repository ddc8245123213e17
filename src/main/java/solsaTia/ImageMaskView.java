/*
 * Shows an image in a MaskEditView, blurs it in a mode chosen by blurType, and loads a
 * segmentation mask for it. setOriginBitmap stores the source bitmap and its size. show() then
 * sets the CropView ratio and resets the adjustments. Each crop move runs updateBlur, which builds
 * a blurred bitmap and, 500 ms later, hands it to the edit view, hiding the crop overlay until a
 * second 500 ms delay ends. setResultCallback runs MaskLoader; a mask it returns is turned into a
 * red overlay on a background thread, then installed on the UI thread before the listener gets
 * hasPickPixel.
 */
package solsaTia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import bolts.Task;

import com.talleno.cameraaccts.R;

import cutout.failed.dialog.MaskLoader;
import app.core.editor.feature.image.util.BlurUtils;
import app.core.editor.feature.model.bean.AdjustBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ImageMaskView extends FrameLayout {
    public MaskEditView editView;
    public CropView cropView;
    public View touchArea;

    /**
     * updateBlur handles 0, 1, 101 and 102; any other value makes it stop after passing the type
     * to the crop view.
     */
    public int blurType;
    public int blurRadius = 10;
    /**
     * Built lazily by getAdjustBean; reset() clears it so the next read starts again from
     * brightness 50.
     */
    public AdjustBean adjustBean;

    public Bitmap originBitmap;
    public Bitmap maskBitmap;
    /**
     * Set by applyOriginAsMask or when any mask pixel has alpha above 200; each result callback
     * reports it.
     */
    public boolean hasPickPixel;
    public Function1<? super Boolean, Unit> resultListener;

    /**
     * Copied from the origin in setOriginBitmap; they size the pixel array and bitmaps in
     * buildMaskBitmap and the crop ratio.
     */
    public int imageWidth;
    public int imageHeight;
    public boolean needRecut = true;

    public ImageMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        // Inflates the child layout into this view and looks up the edit view, the touch overlay
        // and the crop view by id.
        inflate(getContext(), R.layout.tj, this);
        editView = findViewById(R.id.w1);
        View hit = findViewById(R.id.b76);
        // The listener returns true, so the overlay consumes every touch; only press start and end
        // reach the edit view.
        hit.setOnTouchListener((v, event) -> handleTouch(this, v, event));
        touchArea = hit;

        CropView crop = findViewById(R.id.eo);
        // Every crop drag recomputes the blur, which can mean a full blur of the origin per move.
        crop.setOnMoveListener(() -> onCropMoved(this));
        cropView = crop;
    }

    public final void setOriginBitmap(Bitmap bitmap) {
        if (editView != null) {
            // The edit view receives the bitmap before the equality check, so passing the same
            // bitmap again still re-sets it there.
            editView.setBitmap(bitmap);
        }
        // the same bitmap again needs no new cutout; a different one does
        if (Intrinsics.areEqual(originBitmap, bitmap)) {
            needRecut = false;
            return;
        }
        needRecut = true;
        originBitmap = bitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    // Restores brightness 50, scale 1 and blur type 1 with radius 13, unless already set.
    public final void resetAdjust() {
        boolean alreadyDefault = Intrinsics.areEqual(Float.valueOf(getAdjustBean().brightness), 50.0F);
        if (alreadyDefault) {
            alreadyDefault = Intrinsics.areEqual(Float.valueOf(getAdjustBean().scale), 1.0f);
        }
        if (alreadyDefault && blurType == 1 && blurRadius == 13) {
            return;
        }
        AdjustBean bean = getAdjustBean();
        bean.scale = 1.0F;
        bean.brightness = 50.0F;
        blurType = 1;
        blurRadius = 13;
        // Re-renders with the restored type-1 blur; nothing is re-rendered when the defaults were
        // already in place.
        updateBlur();
    }

    public final void setBlurType(int value) {
        blurType = value;
    }

    public final void setBlurRadius(int value) {
        blurRadius = value;
    }

    public final void show() {
        setVisibility(VISIBLE);
        // Posted so refreshCrop runs on a later pass of the UI loop, after the visibility change.
        post(() -> refreshCrop(this));
    }

    public final void reset() {
        adjustBean = null;
        if (editView != null) {
            editView.resetAdjust();
        }
        if (cropView != null) {
            cropView.reset();
        }
        setVisibility(GONE);
    }

    public final void recycleBitmaps() {
        // The Boolean test is true only for a bitmap that exists and is not yet recycled, so a
        // null or already recycled bitmap is skipped and its field left as is.
        if (Intrinsics.areEqual(originBitmap == null ? null : originBitmap.isRecycled(), false)) {
            if (originBitmap != null) {
                originBitmap.recycle();
            }
            originBitmap = null;
        }
        if (Intrinsics.areEqual(maskBitmap == null ? null : maskBitmap.isRecycled(), false)) {
            if (maskBitmap != null) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    public final Bitmap getResultBitmap() {
        // Null when there is no edit view; otherwise whatever the edit view's updateBlur returns.
        return editView == null ? null : editView.updateBlur();
    }

    public final void applyOriginAsMask() {
        if (originBitmap == null) {
            return;
        }
        hasPickPixel = true;
        if (editView != null) {
            // The origin itself becomes the mask, and hasPickPixel is set beforehand so callers
            // treat it as a pick.
            editView.setMaskBitmap(originBitmap);
        }
    }

    public final void setResultCallback(Function1<? super Boolean, Unit> callback) {
        resultListener = callback;
        Bitmap source = originBitmap;
        if (source == null) {
            // With no origin the listener is stored but no load starts, so this call never invokes
            // it.
            return;
        }
        final class MaskCallback extends Lambda implements Function3 {
            MaskCallback() {
                super(3);
            }

            public final void onMaskResult(boolean ok, byte[] raw, Bitmap mask) {
                // On success the listener fires later from onMaskReady; on failure it fires here
                // with the current hasPickPixel.
                if (ok) {
                    applyRegMask(ImageMaskView.this, mask);
                } else {
                    Function1<? super Boolean, Unit> listener = getResultListener(ImageMaskView.this);
                    if (listener != null) {
                        listener.invoke(hasPickPixel());
                    }
                }
            }

            @Override
            public Object invoke(Object p1, Object p2, Object p3) {
                onMaskResult((Boolean) p1, (byte[]) p2, (Bitmap) p3);
                return Unit.INSTANCE;
            }
        }
        MaskLoader.INSTANCE.loadMask(source, new MaskCallback());
    }

    public final AdjustBean getAdjustBean() {
        AdjustBean bean = this.adjustBean;
        if (bean == null) {
            bean = new AdjustBean();
            // Brightness 50 matches the default that resetAdjust checks for.
            bean.brightness = 50.0F;
            adjustBean = bean;
        }
        return bean;
    }

    public final void setAdjustBean(AdjustBean bean) {
        adjustBean = bean;
        hideCropView();
        if (editView != null) {
            // The bean must be non-null; brightness is truncated to an int, so 50.9 becomes 50.
            editView.setBrightness((int) bean.brightness);
        }
        scheduleShowCrop();
    }

    public final void hideCropView() {
        if (cropView != null) {
            cropView.setVisibility(GONE);
        }
    }

    public final void scheduleShowCrop() {
        // The crop overlay reappears 500 ms later, after the blurred image has had time to be
        // shown.
        postDelayed(() -> showCropView(this), 500L);
    }

    public final void updateBlur() {
        CropView crop = cropView;
        if (crop == null) {
            return;
        }
        crop.setBlurType(getBlurType());
        Rect workRect = crop.getWorkRect();
        if (workRect == null) {
            return;
        }
        Bitmap source = originBitmap;
        if (source == null) {
            return;
        }
        // maps crop view coordinates onto the bitmap
        float scale = source.getWidth() * 1.0F / workRect.width();
        // A holder the delayed lambda can read; in case 0 it stays null, so applyBlur returns
        // without changing the view.
        final Ref.ObjectRef<Bitmap> result = new Ref.ObjectRef<>();
        switch (getBlurType()) {
            case 0:
                if (editView != null) {
                    // Type 0 builds no bitmap here; the edit view applies its own blur with
                    // default arguments.
                    MaskEditView.applyBlurWithDefaults(editView, null, 0, 0, 6, null);
                }
                break;
            case 101: {
                // Crop positions are relative to the work rect and then scaled, e.g. origin width
                // 2000, rect width 500 gives scale 4, so center x 300 with rect left 50 maps to
                // (300 - 50) * 4 = 1000 px.
                float cx = (crop.getCenterX() - workRect.left) * scale;
                float cy = (crop.getCenterY() - workRect.top) * scale;
                float radius = crop.getRadius() * scale;
                Bitmap blurred = BlurUtils.blur(crop.getContext(), source, getBlurRadius());
                Bitmap circle = BlurUtils.circleBlur(crop.getContext(), source, blurred, radius, cx, cy);
                // The full-image blur is only an input to the circle composite and is recycled
                // once that exists.
                blurred.recycle();
                result.element = circle;
                break;
            }
            case 102: {
                float cx = (crop.getCenterX() - workRect.left) * scale;
                float cy = (crop.getCenterY() - workRect.top) * scale;
                float height = crop.getLineHeight() * scale;
                Bitmap blurred = BlurUtils.blur(crop.getContext(), source, getBlurRadius());
                Bitmap rendered = BlurUtils.lineBlur(crop.getContext(), source, blurred, height,
                        crop.getAngle(), cx, cy);
                // As in the circle case, the intermediate blur is recycled after the line
                // composite is built.
                blurred.recycle();
                result.element = rendered;
                break;
            }
            case 1:
                // Type 1 keeps the whole-image blur as the result.
                result.element = BlurUtils.blur(crop.getContext(), source, getBlurRadius());
                break;
            default:
                return;
        }
        // Applied after 500 ms on the crop view's queue.
        crop.postDelayed(() -> applyBlur(result, this), 500L);
    }

    public final boolean hasPickPixel() {
        return hasPickPixel;
    }

    public final int getBlurRadius() {
        return blurRadius;
    }

    public final int getBlurType() {
        return blurType;
    }

    public final boolean getNeedRecut() {
        return needRecut;
    }

    public final void setNeedRecut(boolean value) {
        needRecut = value;
    }

    public final void setHasPickPixel(boolean value) {
        hasPickPixel = value;
    }

    public static final void refreshCrop(ImageMaskView mask) {
        if (mask.cropView != null) {
            // Height over width, e.g. 1080 x 1920 gives about 1.78; before any origin both are 0
            // and the float division yields NaN instead of throwing.
            float ratio = mask.imageHeight * 1.0F / mask.imageWidth;
            mask.cropView.setImageRatio(ratio);
        }
        mask.resetAdjust();
    }

    public static final boolean handleTouch(ImageMaskView mask, View v, MotionEvent event) {
        // Move events fall through and are still consumed by returning true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mask.editView != null) {
                    mask.editView.onPressStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mask.editView != null) {
                    mask.editView.onPressEnd();
                }
                break;
        }
        return true;
    }

    public static final void onCropMoved(ImageMaskView mask) {
        mask.updateBlur();
    }

    public static final void showCropView(ImageMaskView mask) {
        if (mask.cropView != null) {
            mask.cropView.setVisibility(VISIBLE);
        }
    }

    public static final void applyBlur(Ref.ObjectRef<Bitmap> result, ImageMaskView mask) {
        Bitmap bitmap = result.element;
        if (bitmap == null) {
            return;
        }
        // The overlay is hidden while the new blur is installed, then shown again 500 ms later.
        mask.hideCropView();
        if (mask.editView != null) {
            AdjustBean bean = mask.getAdjustBean();
            mask.editView.setBlurBitmap(bitmap, bean == null ? 0 : (int) bean.brightness, mask.getBlurType());
        }
        mask.scheduleShowCrop();
    }

    public static final Function1<? super Boolean, Unit> getResultListener(ImageMaskView mask) {
        return mask.resultListener;
    }

    public static final void applyRegMask(ImageMaskView mask, Bitmap bitmap) {
        mask.setRegMask(bitmap);
    }

    private final void setRegMask(Bitmap bitmap) {
        // buildMaskBitmap runs off the UI thread; the continuation runs on the UI thread, so views
        // and the listener are touched only there.
        Task.callInBackground(() -> buildMaskBitmap(this, bitmap))
                .continueWith(task -> onMaskReady(this, task), Task.UI_THREAD_EXECUTOR);
    }

    public static final Unit onMaskReady(ImageMaskView mask, Task task) {
        mask.maskBitmap = (Bitmap) task.getResult();
        if (mask.editView != null) {
            Bitmap result = (Bitmap) task.getResult();
            mask.editView.setMaskBitmap(result);
        }
        // The listener is called only after the mask is stored and shown, so it sees the final
        // hasPickPixel.
        Function1<? super Boolean, Unit> listener = mask.resultListener;
        if (listener != null) {
            listener.invoke(mask.hasPickPixel());
        }
        return Unit.INSTANCE;
    }

    // Turns the alpha of the segmentation result into a red mask and clips it with the origin when that has alpha.
    public static final Bitmap buildMaskBitmap(ImageMaskView mask, Bitmap source) {
        // The array is sized from the origin, so the segmentation bitmap is read with its own
        // width as stride and should match the origin's size; a null source leaves every pixel 0
        // and yields a fully transparent mask.
        int area = mask.imageWidth * mask.imageHeight;
        int[] pixels = new int[area];
        if (source != null) {
            source.getPixels(pixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        }
        for (int i = 0, limit = area - 1; i <= limit; i++) {
            int alpha = Color.alpha(pixels[i]);
            // Thresholds: alpha 230 flags a pick and stays red at 230, alpha 150 becomes red at
            // 150, alpha 10 becomes fully transparent.
            if (alpha > 200) {
                // This runs on the background thread from setRegMask, writing a field that the UI
                // thread reads.
                mask.setHasPickPixel(true);
            }
            if (alpha > 20) {
                pixels[i] = Color.argb(alpha, 255, 0, 0);
            } else {
                pixels[i] = Color.argb(0, 255, 0, 0);
            }
        }
        Bitmap result = Bitmap.createBitmap(pixels, mask.imageWidth, mask.imageHeight, Bitmap.Config.ARGB_8888);
        // Clipping happens only when the origin has an alpha channel; otherwise the plain red mask
        // is returned.
        if (mask.originBitmap != null && Intrinsics.areEqual(mask.originBitmap == null ? null : mask.originBitmap.hasAlpha(), true)) {
            final Bitmap output = Bitmap.createBitmap(mask.imageWidth, mask.imageHeight, Bitmap.Config.ARGB_8888);
            if (output != null) {
                Paint paint = new Paint();
                Canvas canvas = new Canvas(output);
                canvas.drawBitmap(mask.originBitmap, 0.0F, 0.0F, paint);
                // SRC_IN keeps the red mask only where the origin is drawn, scaled by the origin's
                // alpha, so transparent areas of the origin drop out of the mask.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(result, 0.0F, 0.0F, paint);
                // The unclipped mask has been drawn into the output and is no longer needed.
                result.recycle();
                result = output;
            }
        }
        return result;
    }
}
