package app.launch.lib.ui;

import solsaTia.CameraActivity;

/** Where the app goes back to when a task is done. */
public final class HomeScreen {

    public static final HomeScreen INSTANCE = new HomeScreen();

    private HomeScreen() {
    }

    /** The home screen. */
    public Class<?> getTargetActivityClass() {
        return CameraActivity.class;
    }
}
