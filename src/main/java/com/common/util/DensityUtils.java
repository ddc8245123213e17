/*
 * Static dp-to-pixel helper; the private constructor blocks instances.
 */
package com.common.util;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** Density-independent pixels to pixels. */
    public static int dp(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
