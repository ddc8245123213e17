/*
 * Holds a single FrameLayout, fixed at construction, readable both as a public final field and
 * through a getter.
 */
package ad.splash.bridge;

import android.widget.FrameLayout;

public final class FrameLayoutHolder {
    public final FrameLayout frameLayout;

    public FrameLayoutHolder(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public final FrameLayout getFrameLayout() {
        return this.frameLayout;
    }
}
