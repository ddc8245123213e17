/*
 * Draws one bitmap layer with a color filter, blend mode and opacity, and erases stroke paths from
 * it. Each stroke is a CartoonTask holding a path, width, brush type and the matrix it was
 * recorded under. While strokes are committed or pending, draw erases them live in an offscreen
 * layer, and flattenTasks bakes them into a new copy of the bitmap. A second route renders strokes
 * into four ALPHA_8 buffers in rotation through renderToBuffer, then applies the latest buffer to
 * the bitmap with applyLastBuffer. prepareBuffers must run before renderToBuffer, since it
 * allocates the buffers and resets the stroke paint's xfermode. applyLastBuffer and clearTasks
 * drop the buffers again.
 */
package app.drawing.layers;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.drawing.layers.ColorAdjustment;
import app.common.core.core.core.filter.ColorFilterHelper;
import app.editor.core.photo.data.blend.settings.BlendSettings;
import app.editor.core.photo.data.cache.BitmapCache;
import app.editor.core.photo.model.DrawParams;
import app.editor.core.photo.sticker.CartoonTask;
import app.sticker.editor.IdGenerator;

/**
 * strokePaint, path, matrixValues and transformMatrix are scratch objects reused by every stroke
 * draw, so each stroke overwrites what the previous one left in them.
 */
public class MaskedBitmapDrawable extends BaseLayer {

    public Bitmap bitmap;
    public ColorMatrixColorFilter colorFilter;
    public ColorAdjustment adjustment;
    /**
     * Committed strokes. flattenTasks sets this to null, and each reader checks for that.
     */
    public List<CartoonTask> tasks;
    /**
     * A single extra stroke, drawn after all committed ones. setTasks keeps its own instance of
     * it.
     */
    public CartoonTask pendingTask;
    public Paint paint;
    public Paint strokePaint;
    public Path path;
    /**
     * Scratch storage for matrix values. drawClearTask reads the relative scale from it.
     */
    public final float[] matrixValues = new float[9];
    public BlurMaskFilter blurFilter;
    public Matrix transformMatrix;
    public PorterDuffXfermode clearXfermode;
    public PorterDuffXfermode blendXfermode;

    public Bitmap bufferA;
    public Bitmap bufferB;
    public Bitmap bufferC;
    public Bitmap bufferD;
    /**
     * Counts renderToBuffer calls. Its value modulo 4 picks the buffer, so the fifth call (index
     * 4) reuses bufferA.
     */
    public int bufferIndex = 0;
    /**
     * The buffer written most recently, which applyLastBuffer consumes.
     */
    public Bitmap lastBuffer;

    public MaskedBitmapDrawable(DrawParams drawParams, Bitmap bitmap) {
        transformMatrix = new Matrix();
        this.params = drawParams;
        this.tasks = new ArrayList<>();
        this.path = new Path();
        this.blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setDither(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setColor(Color.RED);
        // Without a bitmap, colorFilter stays null. draw then does nothing and the sizes report 0.
        if (bitmap == null) {
            return;
        }

        // Copies to a mutable ARGB_8888 bitmap, so later erasing writes into this layer's own
        // pixels and not the caller's bitmap.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        this.updateColorFilter();
    }

    public void updateColorFilter() {
        // Empty blend settings are created as a side effect, so after this call draw and getAlpha
        // see non-null settings. The filter comes from the layer's own adjustment first, then from
        // params, and is otherwise null.
        if (this.params.blendSettings == null) {
            this.params.blendSettings = new BlendSettings();
        }
        if (this.adjustment != null) {
            this.colorFilter = ColorFilterHelper.createColorFilter(this.adjustment);
        } else if (this.params.adjustment != null) {
            this.colorFilter = ColorFilterHelper.createColorFilter(this.params.adjustment);
        } else {
            this.colorFilter = null;
        }
    }

    // Draws the stroke in its own recorded coordinates, undoing the matrix it was recorded with.
    public final void drawTask(Canvas canvas, CartoonTask cartoonTask) {
        if (cartoonTask == null) return;

        cartoonTask.matrix.getValues(this.matrixValues);
        float strokeWidth = cartoonTask.strokeWidth / getScale(cartoonTask.matrix);
        this.strokePaint.setStrokeWidth(strokeWidth);

        // Brush type 0 blurs the stroke edge with a radius of 10 and type 1 draws it hard. Any
        // other type keeps whatever mask filter the previous stroke left.
        switch (cartoonTask.brushType) {
            case 0:
                this.strokePaint.setMaskFilter(this.blurFilter);
                break;
            case 1:
                this.strokePaint.setMaskFilter(null);
                break;
        }

        // Reset first, so a matrix that cannot be inverted leaves identity here, since invert then
        // leaves its argument untouched.
        this.transformMatrix.reset();
        cartoonTask.matrix.invert(this.transformMatrix);
        cartoonTask.path.transform(this.transformMatrix, this.path);
        canvas.drawPath(this.path, this.strokePaint);
    }

    @Override
    public int getHeight() {
        if (this.bitmap == null) {
            return 0;
        }
        return this.bitmap.getHeight();
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Override
    public void draw(@NonNull Canvas canvas, int i) {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null) {
            return;
        }


        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int saveCount = 0;

        // Pending strokes switch to the erasing route. Otherwise the plain route below applies the
        // blend mode and opacity.
        if ((this.tasks != null && !this.tasks.isEmpty()) || this.pendingTask != null) {
            // Uses an offscreen layer so the CLEAR strokes erase only this bitmap's pixels, not
            // whatever is already on the canvas below. The layer is composited without the color
            // filter, which the bitmap draw below already applies.
            this.paint.setColorFilter(null);
            saveCount = canvas.saveLayer(0.0f, 0.0f, (float) width, (float) height, this.paint, 31);
            canvas.save();
            this.paint.setColorFilter(this.colorFilter);
            // The bitmap itself draws source-over. The paint alpha is still 255 here, because the
            // other branch resets it after its saveLayer, so this branch composites at full
            // opacity without the blend mode.
            this.paint.setXfermode(null);
            Matrix matrix = getDrawMatrix();
            canvas.drawBitmap(bitmap, matrix, this.paint);
            canvas.restore();

            if (this.tasks != null) {
                for (CartoonTask task : this.tasks) {
                    drawClearTask(canvas, task);
                }
            }

            // The pending stroke is cleared last, after every committed one. drawClearTask ignores
            // null.
            drawClearTask(canvas, this.pendingTask);
            // Restoring composites the erased layer onto the canvas.
            canvas.restoreToCount(saveCount);
        } else {
            if (this.params.blendSettings != null && (this.blendMode = this.params.blendSettings.getMode()) != null) {
                this.blendXfermode = new PorterDuffXfermode(this.blendMode);
            } else {
                this.blendXfermode = null;
            }

            if (this.params.blendSettings != null) {
                // Opacity is a percent mapped to 0..255 with integer math: 50 gives 12750 / 100 =
                // 127.
                this.paint.setAlpha((this.params.blendSettings.opacity * 255) / 100);
            } else {
                this.paint.setAlpha(255);
            }

            // The paint's blend mode and opacity are taken by saveLayer and applied when the layer
            // is composited on restore, without the color filter, which only the bitmap draw
            // applies. They must be reset before the bitmap itself is drawn into the layer.
            this.paint.setXfermode(this.blendXfermode);
            this.paint.setColorFilter(null);
            saveCount = canvas.saveLayer(0.0f, 0.0f, width, height, this.paint, 31);

            this.paint.setAlpha(255);
            this.paint.setColorFilter(this.colorFilter);
            this.paint.setXfermode(null);

            Matrix m = getDrawMatrix();
            canvas.drawBitmap(bitmap, m, this.paint);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    // Renders the strokes into the next of four alpha buffers, used in rotation.
    public Bitmap renderToBuffer(CartoonTask cartoonTask, List<CartoonTask> list) {
        // prepareBuffers must have allocated the buffers before this call, since nothing here
        // allocates them.
        Bitmap targetBuffer = null;

        // Example: bufferIndex 6 gives 6 % 4 = 2, so bufferC is reused, and its old content is
        // cleared below.
        switch (this.bufferIndex % 4) {
            case 0: targetBuffer = this.bufferA; break;
            case 1: targetBuffer = this.bufferB; break;
            case 2: targetBuffer = this.bufferC; break;
            case 3: targetBuffer = this.bufferD; break;
        }

        Canvas canvas = new Canvas(targetBuffer);
        // Clears the whole buffer so strokes from an earlier round do not remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (list != null) {
            for (CartoonTask t : list) {
                // drawTask uses the paint's current xfermode, which prepareBuffers resets to
                // source-over, so strokes add alpha here instead of erasing.
                drawTask(canvas, t);
            }
        }

        drawTask(canvas, cartoonTask);

        this.bufferIndex++;
        this.lastBuffer = targetBuffer;
        return targetBuffer;
    }

    /**
     * True picks the buffer route and false bakes the task lists. Each returns false when it has
     * nothing to apply.
     */
    public boolean applyTasks(boolean applyLast) {
        if (applyLast) {
            return applyLastBuffer();
        } else {
            return flattenTasks();
        }
    }

    public boolean flattenTasks() {
        if ((this.tasks == null || this.tasks.isEmpty()) && this.pendingTask == null) {
            return false;
        }

        // Needs a non-null bitmap. It works on a copy and swaps the copy in only at the end.
        Bitmap copy = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Marks the copy as having alpha, so cleared pixels read as transparent and not as opaque.
        if (!copy.hasAlpha()) {
            copy.setHasAlpha(true);
        }

        Canvas canvas = new Canvas(copy);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

        Matrix mat = getDrawMatrix();
        Matrix inv = new Matrix();
        mat.invert(inv);
        // drawClearTask maps each path to current screen coordinates through the draw matrix times
        // the inverse of the stroke's matrix. The inverse draw matrix set on the canvas takes them
        // back to bitmap pixels, so the net map is only the stroke's inverse matrix, as in
        // drawTask.
        canvas.setMatrix(inv);

        if (this.tasks != null) {
            for (CartoonTask t : this.tasks) {
                drawClearTask(canvas, t);
            }
        }

        drawClearTask(canvas, this.pendingTask);

        canvas.concat(mat);

        // Both are dropped so draw stops erasing live, since the strokes are now in the pixels.
        // setTasks recreates the list when needed.
        this.tasks = null;
        this.pendingTask = null;

        this.bitmap = copy;
        return true;
    }

    public void clearTasks() {
        // Keeps the list object but empties it, and drops the buffers so that prepareBuffers
        // allocates them again.
        if (this.tasks != null) {
            this.tasks.clear();
        }
        this.pendingTask = null;
        this.clearBuffers();
    }

    @Override
    public void recycle() {
        super.recycle();
        // From here on the sizes report 0 and draw does nothing.
        this.bitmap = null;
    }

    public Matrix relativeMatrix(Matrix before, Matrix after) {
        // Returns before times the inverse of after, which maps a point back through after and
        // then forward through before. If after cannot be inverted, inv stays identity. Example:
        // after scaling by 2 and before by 1 gives a scale of 0.5.
        if (after == null || before == null) return null;
        
        Matrix inv = new Matrix();
        after.invert(inv);
        
        Matrix result = new Matrix(before);
        result.preConcat(inv);
        return result;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Stores the given bitmap as is, with no copy and no color filter update, unlike the
        // constructor.
        this.bitmap = bitmap;
    }

    // Erases the stroke from the canvas with a CLEAR xfermode.
    public final void drawClearTask(Canvas canvas, CartoonTask masque) {
        if (masque == null) return;
        
        if (this.clearXfermode == null) {
            this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
        // Set on every stroke, since prepareBuffers resets it to source-over.
        this.strokePaint.setXfermode(this.clearXfermode);

        switch (masque.brushType) {
            case 0:
                this.strokePaint.setMaskFilter(this.blurFilter);
                break;
            case 1:
                this.strokePaint.setMaskFilter(null);
                break;
        }

        // getDrawMatrix is the matrix draw uses for the bitmap, so each path is mapped from its
        // recorded matrix to the layer's current placement.
        Matrix relativeMatrix = relativeMatrix(getDrawMatrix(), masque.matrix);
        relativeMatrix.getValues(this.matrixValues);
        // Scales the recorded width by the relative scale, the length of the x column, so rotation
        // does not change it. A width of 20 recorded at twice today's zoom draws 10 wide.
        this.strokePaint.setStrokeWidth((float) Math.hypot(this.matrixValues[Matrix.MSCALE_X],
                this.matrixValues[Matrix.MSKEW_Y]) * masque.strokeWidth);

        masque.path.transform(relativeMatrix, this.path);
        canvas.drawPath(this.path, this.strokePaint);
    }

    public final void clearBuffers() {
        this.bufferA = null;
        this.bufferB = null;
        this.bufferC = null;
        this.bufferD = null;
        this.lastBuffer = null;
    }

    @Override
    public int getAlpha() {
        if (this.params.blendSettings != null) {
            // Uses the same percent-to-0..255 mapping as draw, so opacity 100 gives 255.
            return (this.params.blendSettings.opacity * 255) / 100;
        }
        return 255;
    }

    public void setAdjustment(ColorAdjustment adjustment2) {
        // Copies the values into an instance this layer owns, which updateColorFilter then prefers
        // over params.adjustment.
        if (this.adjustment == null) {
            this.adjustment = new ColorAdjustment();
        }
        this.adjustment.set(adjustment2);
        this.updateColorFilter();
    }

    @Override
    public int getWidth() {
        if (this.bitmap == null) {
            return 0;
        }
        return this.bitmap.getWidth();
    }

    @Override
    public boolean isVisible() {
        return this.params.visible;
    }

    public boolean applyLastBuffer() {
        if (this.lastBuffer == null) {
            return false;
        }
        // Needs a non-null bitmap. The buffers were copied from it, so they share its size unless
        // setBitmap has replaced it since.
        Bitmap copy = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (!copy.hasAlpha()) {
            copy.setHasAlpha(true);
        }

        Canvas canvas = new Canvas(copy);
        if (this.clearXfermode == null) {
            this.clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        }
        this.strokePaint.setXfermode(this.clearXfermode);
        
        if (this.params.flipped) {
            Matrix matrix = new Matrix();
            // Mirrors horizontally, so x maps to width minus x: with width 100, a buffer pixel at
            // x 10 lands at x 90.
            matrix.setScale(-1.0f, 1.0f);
            matrix.postTranslate((float) this.lastBuffer.getWidth(), 0.0f);
            canvas.drawBitmap(this.lastBuffer, matrix, this.strokePaint);
        } else {
            canvas.drawBitmap(this.lastBuffer, 0.0f, 0.0f, this.strokePaint);
        }
        
        this.bitmap = copy;
        // The buffers are dropped after use, so prepareBuffers must run again before the next
        // renderToBuffer.
        this.clearBuffers();
        return true;
    }

    public void saveToCache() {
        if (this.bitmap != null) {
            // Each call draws a fresh id and replaces any earlier key held in params.
            this.params.cacheKey = String.valueOf(IdGenerator.nextId());
            BitmapCache.getInstance().put(this.params.cacheKey, this.bitmap);
        }
    }

    @Override
    public void setVisible(boolean z) {
        this.params.visible = z;
    }

    public ColorAdjustment getAdjustment() {
        // Returns the live object and creates one in params when neither exists. Edits to it take
        // effect only after updateColorFilter runs.
        if (this.adjustment != null) {
            return this.adjustment;
        }
        if (this.params.adjustment == null) {
            this.params.adjustment = new ColorAdjustment();
        }
        return this.params.adjustment;
    }

    public void setTasks(List<CartoonTask> list, CartoonTask cartoonTask) {
        if (this.tasks != null) {
            this.tasks.clear();
        }

        // The list contents are copied into this layer's own list, so later changes to the
        // caller's list are not seen here, though the task objects themselves are shared.
        if (list != null && !list.isEmpty()) {
            if (this.tasks == null) {
                this.tasks = new ArrayList<>();
            }
            this.tasks.addAll(list);
        }

        if (cartoonTask != null) {
            // The pending instance is made once with copy and then refilled with set on later
            // calls. A null task drops it.
            if (this.pendingTask == null) {
                this.pendingTask = cartoonTask.copy();
            } else {
                this.pendingTask.set(cartoonTask);
            }
        } else {
            this.pendingTask = null;
        }
    }

    public void prepareBuffers() {
        // Runs even without a bitmap, so drawTask paints strokes source-over and not with the
        // CLEAR mode that drawClearTask leaves behind.
        this.strokePaint.setXfermode(null);
        if (this.bitmap == null) return;

        // All four buffers are reallocated when any one is missing, each as an ALPHA_8 copy the
        // size of the bitmap. renderToBuffer clears each before use, so the copied alpha does not
        // carry over.
        if (this.bufferA == null || this.bufferB == null || this.bufferC == null || this.bufferD == null) {
            this.bufferA = bitmap.copy(Bitmap.Config.ALPHA_8, true);
            this.bufferB = bitmap.copy(Bitmap.Config.ALPHA_8, true);
            this.bufferC = bitmap.copy(Bitmap.Config.ALPHA_8, true);
            this.bufferD = bitmap.copy(Bitmap.Config.ALPHA_8, true);
        }
    }

    @Override
    public int getOpacity() {
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
