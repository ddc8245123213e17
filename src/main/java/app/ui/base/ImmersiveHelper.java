/*
 * Static window tweaks for an activity. setup lets the window draw its own system bar backgrounds.
 * setDisplayInNotch chooses whether content extends into the display cutout, and setFullScreen
 * toggles the fullscreen flag.
 */
package app.ui.base;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/** Window flags for screens that draw into the notch area. */
public final class ImmersiveHelper {

    private ImmersiveHelper() {
    }

    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared, because the window colours the bars through
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS only when they are not translucent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setDisplayInNotch(Activity activity, boolean inNotch) {
        // Cutout modes exist from Android P (API 28); on older versions this call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = inNotch
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        activity.getWindow().setAttributes(params);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
