package app.core.camera.common.stats;

import android.util.Log;

/**
 * Tracks changes of the camera settings, as log lines under the tag {@link #TAG}: setting, old value, new value.
 */
public final class EventTracker {

    public static final String TAG = "CameraSettings";

    private EventTracker() {
    }

    public static void trackChange(String setting, String from, String to) {
        Log.i(TAG, setting + " " + from + " -> " + to);
    }

    public static void trackIntChange(String setting, int from, int to) {
        trackChange(setting, String.valueOf(from), String.valueOf(to));
    }

    public static void trackToggle(String setting, boolean from, boolean to) {
        trackChange(setting, String.valueOf(from), String.valueOf(to));
    }
}
