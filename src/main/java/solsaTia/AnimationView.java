package solsaTia;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import core.anim.common.AnimationComposition;

/**
 * The guide animation view. No animation player is part of this build: it loads the animation file, tells its
 * listeners, and shows a plain coloured placeholder in the animation's place.
 */
public class AnimationView extends View {

    /** Hears that the animation file has loaded. */
    public interface OnCompositionLoadedListener {
        void onCompositionLoaded(AnimationComposition composition);
    }

    private final List<OnCompositionLoadedListener> listeners = new ArrayList<>();
    private boolean animating;
    public String imageAssetsFolder;
    public int interruptWaitTime;

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(255, 183, 77));
    }

    public void addOnCompositionLoadedListener(OnCompositionLoadedListener listener) {
        listeners.add(listener);
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    /** Loads the raw animation file and tells the listeners. */
    public void setAnimation(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            AnimationComposition composition = new AnimationComposition(rawRes);
            for (OnCompositionLoadedListener listener : listeners) listener.onCompositionLoaded(composition);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setInterruptWaitTime(int millis) {
        interruptWaitTime = millis;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void playAnimation() {
        animating = true;
        invalidate();
    }
}
