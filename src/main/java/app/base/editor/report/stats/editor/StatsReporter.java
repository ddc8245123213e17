package app.base.editor.report.stats.editor;

import android.util.Log;

/** Reports a result's id, under the tag {@link #TAG}. */
public final class StatsReporter {
    public static final String TAG = "StatsReporter";

    private StatsReporter() {
    }

    public static void report(String id) {
        Log.i(TAG, id);
    }
}
