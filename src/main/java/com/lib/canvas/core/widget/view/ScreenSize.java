/*
 * Gives the display width in pixels from a context's resources.
 */
package com.lib.canvas.core.widget.view;

import android.content.Context;

public final class ScreenSize {
    private ScreenSize() {
    }

    public static int getScreenWidth(Context context) {
        // This is the width in the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
