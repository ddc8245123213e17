package app.core.main.module.stats;

import android.os.Bundle;
import android.util.Log;

/**
 * Reports a statistics event as a line under the tag AppEvents: event id and values.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(int eventId, Bundle values) {
        Log.i("AppEvents", eventId + " " + values);
    }
}
