package app.core.main.module.stats;

import android.util.Log;

/**
 * Logs a statistics event as a line under the tag AppEvents: name, action, value, source.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static void log(String name, String action, String value, String source) {
        Log.i("AppEvents", name + " " + action + " " + value + " " + source);
    }
}
