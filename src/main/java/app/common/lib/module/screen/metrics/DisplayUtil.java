/*
 * Converts dp sizes to pixels with the screen density.
 */
package app.common.lib.module.screen.metrics;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int fromDp(Context context, float dp) {
        // At density 2.75, 10 dp gives 27.5, rounded to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
