/*
 * Shows an image cropped to fill the view and, once play is called, scales it from 1 to 1.1 and
 * back over three seconds each way, repeating without end. The animator is built on the first play
 * and cancelled when the view leaves its window.
 */
package solsaTia;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A photo that slowly zooms in and out while it plays. */
public class PhotoAnimationView extends ImageView {

    private ObjectAnimator animator;

    public PhotoAnimationView(Context context) {
        this(context, null);
    }

    public PhotoAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Starts the zoom, or goes on with it. */
    public void play() {
        // Built only once, so later plays reuse the same animator and its settings.
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.1f));
            animator.setDuration(3000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        // The isStarted check keeps a second play from restarting the zoom at scale 1 mid-cycle;
        // after a cancel on detach, play starts it from the beginning.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
