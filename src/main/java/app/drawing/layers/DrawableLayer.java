/*
 * Draws a Drawable through the layer matrix, using its intrinsic size as the layer size.
 */
package app.drawing.layers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DrawableLayer extends Layer {

    public Drawable drawable;
    public Rect drawableBounds;

    public DrawableLayer(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are fixed here from the intrinsic size, so later size changes to the drawable
        // do not update them.
        drawableBounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getLayerType() {
        return 0;
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public void draw(@NonNull Canvas canvas, int alpha) {
        canvas.save();
        // With the matrix applied to the canvas, the drawable draws in its own unscaled bounds.
        canvas.concat(getMatrix());
        drawable.setBounds(drawableBounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void recycle() {
        super.recycle();
        if (drawable != null) {
            drawable = null;
        }
    }
}
