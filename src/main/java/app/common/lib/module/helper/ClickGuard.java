package app.common.lib.module.helper;

import android.os.SystemClock;

/** Lets an action through at most once in {@link #INTERVAL_MS}, so a double tap opens one screen. */
public final class ClickGuard {

    public static final long INTERVAL_MS = 800;

    private static long last = -INTERVAL_MS;

    private ClickGuard() {
    }

    public static boolean allow() {
        long now = SystemClock.elapsedRealtime();
        if (now - last < INTERVAL_MS) return false;
        last = now;
        return true;
    }
}
