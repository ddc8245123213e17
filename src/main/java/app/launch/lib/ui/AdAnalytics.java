package app.launch.lib.ui;

import solsaTia.CameraActivity;

/** Where the app goes back to when a task is done. */
public final class AdAnalytics {

    public static final AdAnalytics INSTANCE = new AdAnalytics();

    private AdAnalytics() {
    }

    /** The home screen. */
    public Class<?> getTargetActivityClass() {
        return CameraActivity.class;
    }
}
