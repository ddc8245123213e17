/*
 * Fluent wrapper over one ImmersionBar bound to an activity. Each setter forwards its value to
 * ImmersionBar and returns this for chaining. Nothing reaches the window until init() is called,
 * so init must come last in the chain.
 */
package app.ui.bar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * A screen's own status and navigation bar set-up, applied through ImmersionBar on init().
 */
public final class StatusBarHelper {

    private final ImmersionBar bar;

    private StatusBarHelper(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public StatusBarHelper statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public StatusBarHelper hideBar(BarHideMode mode) {
        bar.hideBar(mode.barHide);
        return this;
    }

    public StatusBarHelper navigationBarColor(int colorRes) {
        bar.navigationBarColor(colorRes);
        return this;
    }

    public StatusBarHelper navigationBarDarkIcon(boolean dark) {
        bar.navigationBarDarkIcon(dark);
        return this;
    }

    /**
     * Applies the collected settings to the activity's window; call it only once the chain is
     * complete.
     */
    public void init() {
        bar.init();
    }
}
