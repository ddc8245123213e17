/*
 * Declares one method per photo tool, each opening that tool from an activity. The four default
 * methods only forward to openCamera, openBeauty, openSpecial and openCompare, so an
 * implementation supplies the ten abstract methods.
 */
package app.privacy;

import android.app.Activity;

/**
 * The tool launcher: opens each photo tool's screen from an activity.
 */
public interface ToolLauncher {

    void launchSticker(Activity activity);

    void launchFilter(Activity activity);

    void launchRotation(Activity activity);

    void launchGraffiti(Activity activity);

    void launchBlur(Activity activity);

    void launchMosaic(Activity activity);

    void openCamera(Activity activity);

    void openBeauty(Activity activity);

    void openSpecial(Activity activity);

    void openCompare(Activity activity);

    /**
     * Overriding a default changes only that entry point, not the method it forwards to.
     */
    default void launchCamera(Activity activity) {
        openCamera(activity);
    }

    default void launchBeautify(Activity activity) {
        openBeauty(activity);
    }

    default void launchSpecialEffects(Activity activity) {
        openSpecial(activity);
    }

    default void launchCompare(Activity activity) {
        openCompare(activity);
    }
}
