/*
 * Wraps one ImmersionBar per activity. The setters only record colour, font and fitsSystemWindows
 * settings on it, and apply() pushes them to the window, so apply must come after the setters.
 * getStatusBarHeight is static and needs no instance.
 */
package app.util.core;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/** The base screen's status and navigation bar set-up, applied through ImmersionBar. */
public final class StatusBarHelper {

    private final ImmersionBar bar;

    private StatusBarHelper(Activity activity) {
        bar = ImmersionBar.with(activity);
    }

    public static StatusBarHelper of(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * StatusBarViews uses this to size placeholder views.
     */
    public static int getStatusBarHeight(Activity activity) {
        return ImmersionBar.getStatusBarHeight(activity);
    }

    public void setStatusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
    }

    public void setNavigationBarColor(int colorRes) {
        bar.navigationBarColor(colorRes);
    }

    public void setFitsSystemWindows(boolean fits) {
        bar.fitsSystemWindows(fits);
    }

    public void setDarkStatusBarFont(boolean dark) {
        bar.statusBarDarkFont(dark);
    }

    public void apply() {
        bar.init();
    }
}
