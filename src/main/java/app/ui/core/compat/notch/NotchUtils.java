package app.ui.core.compat.notch;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/** Notch checks for the base screen, read from the display cutout. */
public final class NotchUtils {

    private NotchUtils() {
    }

    public static boolean hasNotch(Activity activity) {
        return com.gyf.immersionbar.NotchUtils.hasNotchScreen(activity);
    }

    /** The status bar goes when the notch is at least as tall as the bar. */
    public static boolean shouldHideStatusBar(Activity activity) {
        return com.gyf.immersionbar.NotchUtils.getNotchHeight(activity) >= ImmersionBar.getStatusBarHeight(activity);
    }

    /** Content moves below the bar when the notch reaches into it. */
    public static boolean needsTopOffset(Activity activity) {
        return com.gyf.immersionbar.NotchUtils.getNotchHeight(activity) > 0;
    }
}
