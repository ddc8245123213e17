package core.ui.common.component.event;

import android.util.Log;

/**
 * Tracks what the user sees and does, as log lines under the tag {@link #TAG}: the kind, the
 * event name and its given values. Each method takes its optional values in the Kotlin default
 * shape: a mask of the values left out, and a marker.
 */
public final class EventTracker {

    public static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void trackShow(String name, String value1, String value2, String value3, String value4, String value5,
            String value6, String value7, String value8, String value9, String value10, int mask, Object marker) {
        track("show", name, value1, value2, value3, value4, value5, value6, value7, value8, value9, value10);
    }

    public static void trackClick(String name, String value1, String value2, String value3, String value4, String value5,
            String value6, String value7, String value8, String value9, String value10, String value11, String value12,
            String value13, String value14, String value15, String value16, int mask, Object marker) {
        track("click", name, value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11,
                value12, value13, value14, value15, value16);
    }

    private static void track(String kind, String name, String... values) {
        StringBuilder line = new StringBuilder(kind).append(' ').append(name);
        for (String value : values) {
            if (value != null) line.append(' ').append(value);
        }
        Log.i(TAG, line.toString());
    }
}
