/*
 * Draws a solid triangle, in the paint's color, that fills the drawable's width and height,
 * instead of filling the whole area as ColorDrawable does. shapeType picks which way the apex
 * points. The triangle's path is rebuilt whenever the bounds change, and draw builds it lazily if
 * it is still missing. Alpha, color and color filter are applied to the private Paint rather than
 * to the ColorDrawable state.
 */
package app.ui.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;

import androidx.annotation.ColorInt;

public class ShapeColorDrawable extends ColorDrawable {

    public final int backgroundColor;
    public final Paint paint;
    public final int shapeType;
    public Path path;

    public ShapeColorDrawable(@ColorInt int color, int shapeType) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Always 0, which is fully transparent, so the drawColor call in draw leaves the canvas
        // unchanged under the default blend mode.
        backgroundColor = 0;
        // 设置Drawable色彩
        paint.setColor(color);
        // 设置shape类型，0~3 分别为尖角朝左、朝上、朝右、朝下的三角形，其他值不绘制
        this.shapeType = shapeType;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updatePath(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColor(@ColorInt int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // A color filter can change the output alpha, so the result is reported as translucent
        // whatever the paint color is.
        if (paint.getColorFilter() != null) {
            return PixelFormat.TRANSLUCENT;
        }
        // The shift takes the alpha byte of the ARGB color: 0xFF000000 gives 255 and OPAQUE, while
        // 0x80FF0000 gives 128 and TRANSLUCENT.
        switch (paint.getColor() >>> 24) {
            case 255:
                return PixelFormat.OPAQUE;
            case 0:
                return PixelFormat.TRANSPARENT;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        if (path == null) {
            updatePath(getBounds());
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Points use only width and height, so the triangle is placed from the canvas origin rather
     * than from bounds.left and bounds.top. The width / 2 and height / 2 steps use integer
     * division: a width of 11 puts the apex at x = 5.
     */
    public final synchronized void updatePath(Rect bounds) {
        path = new Path();
        switch (shapeType) {
            case 1:
                // 尖角朝上的三角形
                path.moveTo(0, bounds.height());
                path.lineTo(bounds.width() / 2, 0);
                path.lineTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height());
                break;
            case 3:
                // 尖角朝下的三角形
                path.moveTo(0, 0);
                path.lineTo(bounds.width() / 2, bounds.height());
                path.lineTo(bounds.width(), 0);
                path.lineTo(0, 0);
                break;
            case 0:
                // 尖角朝左的三角形
                path.moveTo(bounds.width(), bounds.height());
                path.lineTo(0, bounds.height() / 2);
                path.lineTo(bounds.width(), 0);
                path.lineTo(bounds.width(), bounds.height());
                break;
            case 2:
                // 尖角朝右的三角形
                path.moveTo(0, 0);
                path.lineTo(bounds.width(), bounds.height() / 2);
                path.lineTo(0, bounds.height());
                path.lineTo(0, 0);
                break;
            // Any other shapeType leaves the path empty, so draw paints nothing but the
            // transparent background.
            default:
                break;
        }
        path.close();
    }

}
