package com.abc.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A ConstraintLayout that can draw a snapshot of itself. */
public class ExtConstraintLayout extends ConstraintLayout {
    public ExtConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the layout shows now, or null before it has a size. */
    public Bitmap getBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
