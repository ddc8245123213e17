package app.camera.legacy.core.preview.ui;

import android.content.res.Resources;

/** The system bars' insets over the camera preview, which is laid out under the status bar. */
public final class Insets {

    private Insets() {
    }

    /** The status bar's height in pixels. */
    public static int getTopInset() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
