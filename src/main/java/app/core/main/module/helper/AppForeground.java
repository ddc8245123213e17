package app.core.main.module.helper;

import android.content.Context;

import app.core.main.util.system.ActivityTracker;

/**
 * Whether the app is in the foreground (one of its screens started), when screenshots get no popup.
 */
public final class AppForeground {

    private AppForeground() {
    }

    public static boolean isForeground(Context context) {
        return ActivityTracker.isForeground();
    }
}
