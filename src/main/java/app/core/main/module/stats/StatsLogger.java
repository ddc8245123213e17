package app.core.main.module.stats;

import android.util.Log;

/**
 * Logs which popups were shown or skipped, as lines under the tag AppEvents.
 */
public final class StatsLogger {

    private StatsLogger() {
    }

    public static void logSkipped(String popup) {
        Log.i("AppEvents", "skipped " + popup);
    }

    public static void logShown(String popup) {
        Log.i("AppEvents", "shown " + popup);
    }
}
