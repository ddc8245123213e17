/*
 * Draws a bitmap through the layer matrix and puts it in the bottom-right corner of a canvas
 * rectangle, sized as a fraction of the canvas width that depends on the media item type. The
 * flags placed, pendingLayout and matrixChanged, plus the lastMatrix snapshot, decide whether
 * fitToRect builds a fresh placement, re-fits an existing one or leaves it alone. setMatrix,
 * setMediaItem, resetState and recycle change those flags between calls.
 */
package app.drawing.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gallery.holder.ItemType;
import app.photo.editor.ui.features.overlay.listeners.OverlayEditing;
import app.camera.editor.ui.model.MediaItem;
import app.photo.editor.ui.params.DrawParams;

public class BitmapOverlay extends Layer {

    /**
     * The overlay owns this bitmap: setBitmap and recycle both call recycle on it.
     */
    public Bitmap bitmap;
    public Paint paint;
    public MediaItem mediaItem;
    /**
     * While false, the next fitToRect rebuilds the matrix from scratch; the first placement sets
     * it.
     */
    public boolean placed = false;
    /**
     * Asks the next fitToRect, after the first placement, to apply the scale and corner position
     * again; that call clears it.
     */
    public boolean pendingLayout = false;
    /**
     * True when the last setMatrix got a matrix that differs from lastMatrix.
     */
    public boolean matrixChanged = false;
    /**
     * Snapshot of the first placement, the reference that setMatrix compares against.
     */
    public Matrix lastMatrix = new Matrix();

    public BitmapOverlay(DrawParams params, Bitmap bitmap) {
        this.drawParams = params;
        if (params != null) {
            params.mode = 8;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        if (bitmap != null) {
            this.bitmap = bitmap;
        }
    }

    @Override
    public int getLayerType() {
        return 6;
    }

    @Override
    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas, int alpha) {
        canvas.save();
        canvas.drawBitmap(bitmap, getMatrix(), paint);
        canvas.restore();
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void fitToRect(@Nullable RectF canvasRect) {
        if (canvasRect == null || bitmap == null) {
            return;
        }
        // Target width as a fraction of the canvas width: 0.4 for NAME, 0.5 for SOCIAL, otherwise
        // 0.2. mediaItem is read here, so setMediaItem must be called first.
        float imgScale = 0.2f;
        if (mediaItem.getType() == ItemType.NAME) {
            imgScale = 0.4f;
        } else if (mediaItem.getType() == ItemType.SOCIAL) {
            imgScale = 0.5f;
        }
        float scaleX, tx, ty, scaleY;
        float canvasWidth = canvasRect.width();
        float imgWidth = this.getWidth();
        float imgHeight = this.getHeight();
        float newWidth = canvasWidth * imgScale;
        // The image only shrinks. Example: a canvas width of 1000 with a NAME item gives a target
        // of 400, so an 800x600 bitmap gets scale 0.5 and becomes 400x300. A bitmap narrower than
        // the target keeps scale 1.
        if (imgWidth > newWidth) {
            scaleY = scaleX = newWidth / imgWidth;
            imgHeight = imgHeight * newWidth / imgWidth;
            imgWidth = newWidth;
        } else {
            scaleX = 1f;
            scaleY = 1f;
        }
        // Lines up the image's bottom-right corner with the rectangle's. Continuing the example,
        // right 1000 and bottom 1500 give tx 600 and ty 1200.
        tx = canvasRect.right - imgWidth;
        ty = canvasRect.bottom - imgHeight;
        // If the overlay is already placed and no layout is pending, the matrix stays as it is.
        if (!placed) {
            getMatrix().reset();
            getMatrix().setScale(scaleX, scaleY);
            getMatrix().postTranslate(tx, ty);
            placed = true;
            lastMatrix.set(getMatrix());
        } else if (pendingLayout) {
            pendingLayout = false;
            float[] m = new float[9];
            getMatrix().getValues(m);
            m[Matrix.MSCALE_X] = scaleX;
            m[Matrix.MSCALE_Y] = scaleY;
            // Если матрицу меняли, позицию только ограничиваем правым нижним углом и сбрасываем наклон
            if (!matrixChanged) {
                m[Matrix.MTRANS_X] = tx;
                m[Matrix.MTRANS_Y] = ty;
            } else {
                // Keeps the smaller of the current offset and the corner offset, so a moved
                // overlay may stay left or above the corner but never past it.
                if (ty < m[Matrix.MTRANS_Y]) {
                    m[Matrix.MTRANS_Y] = ty;
                }
                if (tx < m[Matrix.MTRANS_X]) {
                    m[Matrix.MTRANS_X] = tx;
                }
                m[Matrix.MSKEW_X] = 0f;
                m[Matrix.MSKEW_Y] = 0f;
            }
            getMatrix().setValues(m);
        }
    }

    public @Nullable
    MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    public void recycle() {
        super.recycle();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        // Clearing the flags makes the next fitToRect place a reused overlay from scratch.
        matrixChanged = false;
        placed = false;
        pendingLayout = false;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled before it is replaced, so callers must not keep using
        // it.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }

    public void resetPlaced() {
        placed = false;
    }

    public void resetState() {
        // A moved overlay keeps its position and drops any pending re-fit. An untouched one is
        // marked unplaced, so the next fitToRect places it again.
        if (matrixChanged) {
            pendingLayout = false;
        } else {
            placed = false;
        }
    }

    @Override
    public boolean isLocked() {
        return !OverlayEditing.INSTANCE.isEnabled();
    }

    public void setMediaItem(MediaItem mediaItem, boolean pendingLayout) {
        // A false argument leaves an earlier pending request in place.
        if (pendingLayout) {
            this.pendingLayout = true;
        }
        this.mediaItem = mediaItem;
    }

    @Override
    public Layer setMatrix(@Nullable Matrix matrix) {
        // The comparison is against the first-placement snapshot, not the previous matrix.
        if (matricesEqual(lastMatrix, matrix)) {
            matrixChanged = false;
        } else {
            matrixChanged = true;
        }
        super.setMatrix(matrix);
        return this;
    }

    public final boolean matricesEqual(Matrix matrix, Matrix matrix1) {
        return matrix.equals(matrix1);
    }

    @Override
    public int defaultAlpha() {
        return 229;
    }
}
