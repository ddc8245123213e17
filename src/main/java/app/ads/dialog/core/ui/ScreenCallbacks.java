package app.ads.dialog.core.ui;

/** A screen part told when its host screen pauses. */
public interface ScreenCallbacks {
    void onScreenPause();
}
