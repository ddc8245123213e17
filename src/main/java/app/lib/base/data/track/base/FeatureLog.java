package app.lib.base.data.track.base;

import android.util.Log;

/** Logs which paid feature or item is used, under the tag {@link #TAG}. */
public final class FeatureLog {
    public static final String TAG = "FeatureLog";

    private FeatureLog() {
    }

    public static void log(String feature) {
        Log.i(TAG, feature);
    }
}
