package app.common.core.debug.log.util;

import android.util.Log;

/** Debug output under the tag {@link #TAG}. */
public final class DebugLog {
    public static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
