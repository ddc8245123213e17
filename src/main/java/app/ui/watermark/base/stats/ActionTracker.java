package app.ui.watermark.base.stats;

import android.util.Log;

/** Action log of the effects' result pages: writes an action with the parameters it was given. */
public final class ActionTracker {
    public static void trackAction(String page, String p1, String action, String p3, String p4, String p5, String p6,
            String p7, String p8, String p9, String p10, String p11, String p12, String p13, String p14, String p15,
            String p16, int mask, Object marker) {
        StringBuilder sb = new StringBuilder(page).append(' ').append(action);
        for (String p : new String[] {p1, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16}) {
            if (p != null) sb.append(' ').append(p);
        }
        Log.i("Stats", sb.toString());
    }
}
