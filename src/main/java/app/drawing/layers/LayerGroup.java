/*
 * Wraps a MaskedBitmapDrawable base layer and an optional BitmapMask so they act as one Layer.
 * Almost every getter, setter and mapping call forwards to baseLayer, falling back to the
 * superclass or a fixed default when baseLayer is null. Drawing paints the base first and the mask
 * over it. obtainMaskLayer builds the mask against the base layer or reuses the existing one, so
 * callers can ask for a fresh mask repeatedly without allocating a new object each time.
 */
package app.drawing.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.sticker.editor.CartoonTask;
import app.shared.core.core.core.style.LayerStyle;
import app.sticker.editor.drawing.DrawParams;

/**
 * Layer that forwards its state to a base bitmap layer and draws an optional mask layer on top of it.
 */
public class LayerGroup extends Layer {
    /**
     * Null until obtainMaskLayer or setMaskLayer assigns it; removeMaskLayer sets it back to null.
     */
    public BitmapMask maskLayer;
    /**
     * Set in the constructor, but public, so every forwarding method still guards against null.
     */
    public MaskedBitmapDrawable baseLayer;
    public Paint paint;

    /**
     * The DrawParams and bitmap go straight to the base layer, which starts at the default alpha.
     */
    public LayerGroup(DrawParams colorFilter, Bitmap bitmap) {
        baseLayer = new MaskedBitmapDrawable(colorFilter, bitmap);
        baseLayer.setAlpha(getDefaultAlpha());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public String toString() {
        return "LayerGroup{" +
                ", baseLayer=" + baseLayer +
                ", maskLayer=" + maskLayer +
                '}';
    }


    /**
     * The first call creates a BitmapMask tied to baseLayer with new DrawParams; later calls keep
     * the same instance and only swap its bitmap. Either way it is reset to non-inverted, default
     * alpha and an identity matrix, so a reused mask keeps no earlier transform.
     */
    public BitmapMask obtainMaskLayer(Bitmap bitmap) {
        if (maskLayer == null) {
            maskLayer = new BitmapMask(baseLayer, new DrawParams(), bitmap);

        } else {
            maskLayer.updateBitmap(bitmap);
        }

        maskLayer.setInverted(false);
        maskLayer.setAlpha(getDefaultAlpha());
        maskLayer.getMatrix().reset();
        return maskLayer;
    }

    public BitmapMask getMaskLayer() {
        return maskLayer;
    }

    @Override
    public int getWidth() {
        return baseLayer != null ? baseLayer.getWidth() : 0;
    }

    @Override
    public ColorFilter getColorFilter() {
        return baseLayer != null ? baseLayer.getColorFilter() : null;
    }

    @Override
    public Matrix getMatrix() {
        return baseLayer != null ? baseLayer.getMatrix() : super.getMatrix();
    }

    @Override
    public void setColorFilter(DrawParams colorFilter) {
        // A null argument leaves the stored filter unchanged, yet the base layer still receives
        // the null.
        if (colorFilter != null) this.colorFilter = colorFilter;
        if (baseLayer != null)
            baseLayer.setColorFilter(colorFilter);

    }

    @Override
    public void draw(@NonNull Canvas canvas, int parentAlpha) {

        // The base is drawn before the mask, so the mask ends up on top; a hidden mask is skipped.
        if (baseLayer != null)
            baseLayer.draw(canvas, parentAlpha);

        if (maskLayer != null && !maskLayer.hidden)
            maskLayer.draw(canvas, parentAlpha);

    }

    @Override
    public void mapPoint(@NonNull PointF point) {
        if (baseLayer != null) baseLayer.mapPoint(point);
    }

    @Override
    public Bitmap getBitmap() {
        return baseLayer != null ? baseLayer.getBitmap() : null;
    }


    /**
     * Always 0, whatever the base layer reports.
     */
    @Override
    public int getZIndex() {
        return 0;
    }

    public LayerStyle getOutline() {
        return baseLayer != null ? baseLayer.getOutline() : null;
    }

    @Override
    public float getOpacity() {
        return baseLayer != null ? baseLayer.getOpacity() : super.getOpacity();
    }


    public void setMaskLayer(BitmapMask masks) {
        this.maskLayer = masks;
    }

    public void addLayersTo(List<CartoonTask> layers, CartoonTask filter) {

        if (baseLayer != null)
            baseLayer.addLayers(layers, filter);

    }

    /**
     * Returns false when there is no base layer; otherwise returns the base layer's result.
     */
    public boolean updateMask(boolean recompute) {
        return baseLayer != null && baseLayer.updateMask(recompute);
    }

    @Override
    public void clearCache() {
        // Clears this layer's own cache first, then the base layer's.
        super.clearCache();
        if (baseLayer != null) baseLayer.clearCache();

    }

    @Override
    public int getHeight() {
        return baseLayer != null ? baseLayer.getHeight() : super.getHeight();
    }


    /**
     * Acts on the base layer's masks, not on maskLayer.
     */
    public void clearMask() {
        if (baseLayer != null) baseLayer.clearMask();
    }

    @Override
    public float computeScale(Matrix matrix) {
        return baseLayer != null ? baseLayer.computeScale(matrix) : super.computeScale(matrix);
    }

    @Override
    public boolean isEmpty() {
        return baseLayer != null ? baseLayer.isEmpty() : super.isEmpty();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (baseLayer != null) {
            baseLayer.setBitmap(bitmap);
        }
    }

    @Override
    public DrawParams getLayerFilter() {
        // Falls back to the filter stored by setColorFilter when there is no base layer.
        return baseLayer != null ? baseLayer.getLayerFilter() : colorFilter;
    }

    public MaskedBitmapDrawable getBaseLayer() {
        return baseLayer;
    }


    @Override
    public float getRotation() {
        return baseLayer != null ? baseLayer.getRotation() : super.getRotation();
    }

    public void invalidate() {
        if (baseLayer != null) baseLayer.invalidate();
    }

    @Override
    public int getAlpha() {
        // Falls back to 255, fully opaque, when there is no base layer.
        return baseLayer != null ? baseLayer.getAlpha() : 255;
    }


    @Override
    public int getMaskCount() {
        return baseLayer != null ? baseLayer.getMaskCount() : 0;
    }

    @Override
    public float getBlurRadius() {
        return baseLayer != null ? baseLayer.getBlurRadius() : super.getBlurRadius();
    }

    @Override
    public void mapPoints(@NonNull float[] src, @NonNull float[] dest) {
        if (baseLayer != null) baseLayer.mapPoints(src, dest);
    }

    @Override
    public void setAlpha(int alpha) {
        if (baseLayer != null) {
            baseLayer.setAlpha(alpha);
        } else {
            super.setAlpha(alpha);
        }
    }


    @Override
    public boolean isVisible() {
        // Reports not visible when there is no base layer.
        return baseLayer != null && baseLayer.isVisible();
    }

    public void setBlendMode(LayerStyle blendMode) {
        if (baseLayer != null) baseLayer.setBlendMode(blendMode);
    }

    @Override
    public void setVisible(boolean visible) {
        if (baseLayer != null) {
            baseLayer.setVisible(visible);
        }
    }


    @Override
    public void mapRect(Matrix matrix, @NonNull RectF rect) {
        if (baseLayer != null)
            baseLayer.mapRect(matrix, rect);
    }


    /**
     * Matches by reference, so only the current mask instance is cleared; any other layer,
     * including null when a mask exists, returns false.
     */
    public boolean removeMaskLayer(Layer layer) {
        if (maskLayer == layer) {
            maskLayer = null;
            return true;
        }
        return false;
    }

    @Override
    public void mapPointToArray(@NonNull PointF point, @NonNull float[] pointArray, @NonNull float[] mappedPoint) {
        if (baseLayer != null) {
            baseLayer.mapPointToArray(point, pointArray, mappedPoint);
        }
    }

    /**
     * Returns this for chaining; with no base layer the matrix is dropped.
     */
    @Override
    public Layer setMatrix(@Nullable Matrix matrix) {
        if (baseLayer != null) {
            baseLayer.setMatrix(matrix);
        }
        return this;
    }

    @Override
    public float getMatrixScale(Matrix matrix) {
        return baseLayer != null ? baseLayer.getMatrixScale(matrix) : super.getMatrixScale(matrix);
    }


    /**
     * Recycles only the base layer; maskLayer is not touched.
     */
    public void recycle() {
        if (baseLayer != null) baseLayer.recycle();
    }

}
