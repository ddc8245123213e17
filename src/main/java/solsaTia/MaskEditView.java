/*
 * Composes and draws the edited photo: the blur, or the photo itself when no blur is set, shifted
 * in brightness, with the sharp photo kept through the mask on top when both a mask and a blur
 * exist. Every setter stores its input and calls changed(), which drops the cached result and
 * redraws. updateBlur rebuilds the result at the photo's size only when that cache is empty, and
 * onDraw fits it centred into the view. While pressed, onDraw shows the unedited photo instead.
 */
package solsaTia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.core.editor.feature.image.util.BlurUtils;

/**
 * Shows the photo with its blur: the blurred picture at the chosen brightness (50 leaves it
 * unchanged), and, where the person mask is set, the sharp photo over it. While pressed it shows the
 * photo as it was.
 */
public class MaskEditView extends View {
    public static final int DEFAULT_RADIUS = 10;

    public Bitmap bitmap;
    public Bitmap blurBitmap;
    public Bitmap maskBitmap;
    public Bitmap result;
    public int brightness = 50;
    public int blurType;
    public boolean pressed;

    public MaskEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A blur made from the previous photo would not match the new one.
        blurBitmap = null;
        changed();
    }

    public void resetAdjust() {
        brightness = 50;
        blurBitmap = null;
        changed();
    }

    public void setMaskBitmap(Bitmap mask) {
        maskBitmap = mask;
        changed();
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        changed();
    }

    public void setBlurBitmap(Bitmap blur, int brightness, int blurType) {
        blurBitmap = blur;
        this.brightness = brightness;
        this.blurType = blurType;
        changed();
    }

    /** Without a blur given, the photo is blurred at the default radius. */
    public void applyBlur(Bitmap blur, int brightness, int blurType) {
        // Without a photo there is nothing to blur.
        if (bitmap == null) {
            return;
        }
        setBlurBitmap(blur != null ? blur : BlurUtils.blur(getContext(), bitmap, DEFAULT_RADIUS), brightness, blurType);
    }

    /** Kotlin's default-arguments form: bit 2 of the mask keeps the brightness, bit 4 takes blur type 0. */
    public static void applyBlurWithDefaults(MaskEditView view, Bitmap blur, int brightness, int blurType, int mask, Object marker) {
        // Example: mask 6 sets both bits, so the current brightness stays and the type becomes 0;
        // the marker is not read.
        view.applyBlur(blur, (mask & 2) != 0 ? view.brightness : brightness, (mask & 4) != 0 ? 0 : blurType);
    }

    public void onPressStart() {
        pressed = true;
        invalidate();
    }

    public void onPressEnd() {
        pressed = false;
        invalidate();
    }

    private void changed() {
        // Clearing the cache makes the next updateBlur rebuild from the current inputs.
        result = null;
        invalidate();
    }

    /** The photo as edited, at the photo's size. */
    public Bitmap updateBlur() {
        if (bitmap == null) {
            return null;
        }
        if (result != null) {
            return result;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Each step above or below 50 shifts every colour channel by 2.55: brightness 100 adds
        // 127.5, 0 subtracts 127.5.
        float shift = (brightness - 50) * 2.55f;
        // Only red, green and blue get the shift; alpha passes unchanged, and channels clamp to
        // 0..255.
        ColorMatrix colors = new ColorMatrix(new float[]{1, 0, 0, 0, shift, 0, 1, 0, 0, shift, 0, 0, 1, 0, shift, 0, 0, 0, 1, 0});
        paint.setColorFilter(new ColorMatrixColorFilter(colors));
        canvas.drawBitmap(blurBitmap != null ? blurBitmap : bitmap, 0, 0, paint);
        // The mask only applies over a blur; without one the result is the brightness-shifted
        // photo alone.
        if (maskBitmap != null && blurBitmap != null) {
            Bitmap person = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas personCanvas = new Canvas(person);
            personCanvas.drawBitmap(bitmap, 0, 0, null);
            Paint keep = new Paint();
            // DST_IN keeps the photo's pixels as far as the mask is opaque and clears them where
            // it is transparent.
            keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The identity matrix draws the mask unscaled at the origin, so it lines up only if it
            // has the photo's pixel size.
            personCanvas.drawBitmap(maskBitmap, new Matrix(), keep);
            // Drawn without the colour filter, the kept area shows the photo at its own
            // brightness.
            canvas.drawBitmap(person, 0, 0, null);
            person.recycle();
        }
        result = out;
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While pressed the plain photo is shown, and the cached result is neither used nor
        // rebuilt.
        Bitmap shown = pressed ? bitmap : updateBlur();
        if (shown == null) {
            return;
        }
        Matrix fit = new Matrix();
        // CENTER scales both sides by one factor, so the picture keeps its shape and is centred.
        fit.setRectToRect(new RectF(0, 0, shown.getWidth(), shown.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(shown, fit, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
