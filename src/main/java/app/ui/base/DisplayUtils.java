/*
 * Converts dp to pixels by the display density; at density 2.0, 16dp gives 32px.
 */
package app.ui.base;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
