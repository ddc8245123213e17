/*
 * Base for canvas layers. Each layer has a size in its own coordinates and a matrix that maps it
 * onto the canvas, and scale, rotation, center, bounds and hit tests are all derived from that
 * matrix. Subclasses supply the type, size and drawing, and may override bitmap, alpha, lock and
 * recycle hooks whose base versions do nothing or return defaults. The final arrays and bounds
 * rect are scratch buffers that containsPoint and matrixValue overwrite on every call.
 */
package app.drawing.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.photo.editor.ui.drawing.LayerIds;
import app.photo.editor.ui.features.settings.ImageConfig;
import app.photo.editor.ui.params.DrawParams;
import app.util.editor.editor.editor.bitmap.BitmapDecoder;

public abstract class Layer {

    public final float[] matrixValues = new float[9];
    public final float[] mappedCorners = new float[8];
    public final float[] point = new float[2];
    public final float[] corners = new float[8];
    public final float[] transformedCorners = new float[8];
    public final RectF bounds = new RectF();

    public final Matrix matrix = new Matrix();
    public int type = 0;
    public DrawParams drawParams;
    public boolean visible;
    public int alpha;
    public PorterDuff.Mode blendMode;
    public boolean rotated = false;
    public int id = LayerIds.defaultId();
    public String path;

    public static void updateBounds(@NonNull RectF bounds, @NonNull float[] points) {
        // Builds the axis-aligned box of x,y pairs after rounding each coordinate to one decimal.
        // Example: (0.04, 2.26) and (9.96, 7.01) give left 0.0, top 2.3, right 10.0, bottom 7.0.
        // The infinite start values let the first pair set all four edges.
        bounds.set(
                Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY
        );
        for (int i = 1; i < points.length; i += 2) {
            float x = points[i - 1];
            x = Math.round(x * 10F) / 10.0F;
            float left = bounds.left;
            if (x < left) left = x;
            bounds.left = left;
            float y = points[i];
            y = Math.round(y * 10.0F) / 10.0F;
            float top = bounds.top;
            if (y < top) top = y;
            bounds.top = top;
            float right = bounds.right;
            // Keeps the larger of x and the current right edge; bottom below follows the same
            // pattern.
            if (!(x > right)) x = right;
            bounds.right = x;
            float bottom = bounds.bottom;
            if (!(y > bottom)) y = bottom;
            bounds.bottom = y;
        }
        // Edges are out of order only when points holds no pair and the infinities remain.
        bounds.sort();
    }

    public static Bitmap decodeBitmap(String path) {
        int size = ImageConfig.size;
        return BitmapDecoder.decodeSampled(path, size, size);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setType(int type) {
        // 7 is folded into 1, 2 and 3 are kept, and any other value becomes 0.
        switch (type) {
            case 1:
            case 7: {
                this.type = 1;
                break;
            }
            case 2: {
                this.type = 2;
                break;
            }
            case 3: {
                this.type = 3;
                break;
            }
            default: {
                this.type = 0;
                break;
            }
        }
    }

    public abstract int getLayerType();

    public @NonNull
    Matrix getMatrix() {
        return matrix;
    }

    public Layer setMatrix(@Nullable Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract void draw(@NonNull Canvas canvas, int worldsScale);

    public boolean isVisible() {
        return visible;
    }

    public void setDrawParams(DrawParams drawParams) {
        if (drawParams != null) {
            this.drawParams = drawParams;
        }
    }

    @NonNull
    public PointF getCenter() {
        PointF center = new PointF();
        getCenter(center);
        return center;
    }

    public void getCenter(@NonNull PointF pointF) {
        // This is the center in the layer's own coordinates; getCenterInCanvas maps it through the
        // matrix.
        pointF.set(
                ((getWidth() * 1F)) / 2F,
                ((getHeight() * 1F) / 2F)
        );
    }

    // transform matrix

    public float getRotation() {
        return getRotation(matrix);
    }

    public float getScaledWidth() {
        return scaleX(matrix) * getWidth();
    }

    public float getScaledWidth(Matrix matrix) {
        return scaleX(matrix) * getWidth();
    }

    public float getScaledHeight() {
        return scaleY(matrix) * getHeight();
    }

    public float getScaledHeight(Matrix matrix) {
        return scaleY(matrix) * getHeight();
    }

    @NonNull
    public PointF getCenterInCanvas() {
        PointF pointF = getCenter();
        mapCenter(pointF, new float[2], new float[2]);
        return pointF;
    }

    public void mapCenter(
            @NonNull PointF dst,
            @NonNull float[] src,
            @NonNull float[] pts
    ) {
        // pts takes the local center as input and src receives the mapped point, which is then
        // copied into dst.
        getCenter(dst);
        pts[0] = dst.x;
        pts[1] = dst.y;
        mapPoints(src, pts);
        dst.set(src[0], src[1]);
    }

    public void mapBounds(Matrix matrix, @NonNull RectF boundsRect) {
        boundsRect.left = 0f;
        boundsRect.top = 0f;
        boundsRect.right = getWidth();
        boundsRect.bottom = getHeight();
        // mapRect gives the axis-aligned box of the mapped rectangle, so a rotated layer yields a
        // larger box.
        matrix.mapRect(boundsRect);
    }

    public void mapPoints(@NonNull float[] dst, @NonNull float[] src) {
        matrix.mapPoints(dst, src);
    }

    public void fillCorners(@NonNull float[] corners) {
        corners[0] = 0.0f;
        corners[1] = 0.0f;
        corners[2] = getWidth();
        corners[3] = 0.0f;
        corners[4] = 0.0f;
        corners[5] = getHeight();
        corners[6] = getWidth();
        corners[7] = getHeight();
    }

    public float scaleX(@NonNull Matrix matrix) {
        // The length of the first matrix column: for scale s and rotation θ its entries are s·cosθ
        // and s·sinθ, which gives s. Example: scale 2 rotated 90 degrees has MSCALE_X 0 and
        // MSKEW_Y 2, so the result is 2.
        return (float) Math.sqrt(
                Math.pow(matrixValue(matrix, Matrix.MSCALE_X), 2.0)
                        + Math.pow(matrixValue(matrix, Matrix.MSKEW_Y), 2.0)
        );
    }

    /**
     * The length of the second matrix column, the vertical counterpart of `scaleX`.
     */
    public float scaleY(@NonNull Matrix matrix) {
        return (float) Math.sqrt(
                Math.pow(matrixValue(matrix, Matrix.MSKEW_X), 2.0)
                        + Math.pow(matrixValue(matrix, Matrix.MSCALE_Y), 2.0)
        );
    }

    public float getRotation(@NonNull Matrix matrix) {
        // MSKEW_X holds -s·sinθ and MSCALE_X holds s·cosθ, so the negated atan2 gives θ in degrees
        // between -180 and 180. Example: a 90 degree rotation gives atan2(-1, 0) = -90, negated to
        // 90.
        return (float) Math.toDegrees(
                -Math.atan2(matrixValue(matrix, Matrix.MSKEW_X), matrixValue(matrix, Matrix.MSCALE_X))
        );
    }

    public boolean containsPoint(float x, float y) {
        return containsPoint(new float[]{x, y});
    }

    public boolean containsPoint(@NonNull float[] point) {
        // Rotating both the mapped corners and the point back by the layer's rotation turns the
        // layer into an axis-aligned box. Example: a 100x50 layer rotated 90 degrees spans x
        // -50..0, y 0..100; rotated back it spans 0..100 by 0..50, and the point (-25, 40) becomes
        // (40, 25), which is inside.
        Matrix matrix = new Matrix();
        matrix.setRotate(-getRotation());
        fillCorners(corners);
        mapPoints(transformedCorners, corners);
        matrix.mapPoints(mappedCorners, transformedCorners);
        matrix.mapPoints(this.point, point);
        updateBounds(bounds, mappedCorners);
        return bounds.contains(this.point[0], this.point[1]);
    }

    public float matrixValue(@NonNull Matrix matrix, @IntRange(from = 0, to = 9) int which) {
        // Fills the shared matrixValues buffer on every call.
        matrix.getValues(matrixValues);
        return matrixValues[which];
    }

    public ColorFilter getColorFilter() {
        return null;
    }

    public void setSelected(boolean selected) {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void recycle() {
    }

    public boolean isRightAngle() {
        // The comparison is exact, and abs makes -90 count as a right angle.
        float rotation = Math.abs(getRotation());
        return rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public Bitmap getBitmap() {
        return null;
    }

    public DrawParams getDrawParams() {
        return drawParams;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int defaultAlpha() {
        return 255;
    }

    public boolean isLocked() {
        return false;
    }
}
