/*
 * Writes page-show, click and result events to the Android log under the tag Stats as one
 * space-joined line. Only some of the parameters are included; the rest are accepted and dropped.
 */
package app.ui.watermark.base.stats;

import android.util.Log;

/** Event log of the effects' result pages. */
public final class EventLogger {
    public static void logPageShow(String page, String p1, String p2, String p3, int count, String label) {
        Log.i("Stats", page + " show " + label);
    }

    public static void logClick(String page, String p1, String button, String p3, String p4, String label, String extra) {
        Log.i("Stats", page + " click " + button + " " + label + " " + extra);
    }

    public static void logResult(String page, String result, String action, String p3, int count, String label, String reason) {
        Log.i("Stats", page + " " + result + " " + action + " " + label + " " + reason);
    }
}
