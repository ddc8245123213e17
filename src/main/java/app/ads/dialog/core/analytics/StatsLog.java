package app.ads.dialog.core.analytics;

import android.util.Log;

/** Event log of the face tricks: writes each event with the parameters it was given to the log. */
public final class StatsLog {
    public static void logEvent$default(String name, String p1, String p2, String p3, String p4, String p5, String p6,
            String p7, String p8, String p9, String p10, int mask, Object marker) {
        StringBuilder sb = new StringBuilder(name);
        String[] params = {p1, p2, p3, p4, p5, p6, p7, p8, p9, p10};
        for (String p : params) {
            if (p != null) sb.append(' ').append(p);
        }
        Log.i("Stats", sb.toString());
    }
}
