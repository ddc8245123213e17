package app.lib.core.module.analytics;

import android.util.Log;

/** Event log of the face features. */
public final class FaceEventLog {
    public static void logEvent(String name, String action, String value) {
        Log.i("Stats", name + " " + action + " " + value);
    }
}
