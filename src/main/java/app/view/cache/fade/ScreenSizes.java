package app.view.cache.fade;

import android.content.Context;

/** The screen's size in pixels. */
public final class ScreenSizes {
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWidth(Context context) {
        return screenWidth(context);
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
