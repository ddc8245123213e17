/*
 * Throttles splash ads by storing the time of the last impression in private SharedPreferences and
 * comparing it with a remotely configured interval. The time is SystemClock.elapsedRealtime in
 * milliseconds. shouldShow only reads the stored value, so callers must call recordImpression
 * after a splash ad is shown for the throttle to take effect.
 */
package app.splash.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import lib.remote.ApiResponse.RemoteConfig;

import kotlin.jvm.internal.Intrinsics;

public final class SplashAdFrequency {
    public static final SplashAdFrequency INSTANCE;
    /**
     * Volatile so that the double-checked lazy initialisation in getPrefs publishes the instance
     * to other threads.
     */
    public static volatile SharedPreferences prefs;

    static {
        SplashAdFrequency splashAdFrequency = new SplashAdFrequency();
        INSTANCE = splashAdFrequency;
    }

    public final SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            synchronized (this) {
                if (prefs == null) {
                    // The application context is used so the cached preferences do not keep the
                    // caller's activity alive.
                    Context appContext = context.getApplicationContext();
                    prefs = appContext.getSharedPreferences("SplashAdFrequency", Context.MODE_PRIVATE);
                }
            }
        }
        SharedPreferences it = prefs;
        Intrinsics.checkNotNull(it);
        return it;
    }

    public final boolean shouldShow(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Long last = lastImpressionTime(context);
        // With no recorded impression, the ad is always allowed.
        if (last == null) {
            return true;
        }
        // Hidden while the time since the last impression is within the configured interval
        Long interval = RemoteConfig.getLong("interval.millis.splash", 15000L);
        // Falls back to 15000 ms when the config returns null.
        Long interval2 = interval == null ? Long.valueOf(15000L) : interval;
        long longValue = (now() - last.longValue());
        long interval3 = interval2.longValue();
        // With last = 10000 and interval 15000: now = 20000 gives 10000, which is hidden; now =
        // 30000 gives 20000, which is shown. Because elapsedRealtime restarts at boot, a stored
        // value from before a reboot gives a negative difference, which is shown.
        return !(0 <= longValue && longValue <= interval3);
    }

    public final long now() {
        return SystemClock.elapsedRealtime();
    }

    public final void recordImpression(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences.Editor editor = getPrefs(context).edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putLong("LastImpressionTimeMillis", INSTANCE.now());
        editor.apply();
    }

    public final Long lastImpressionTime(Context context) {
        long lastImpressionTimeMillis = getPrefs(context).getLong("LastImpressionTimeMillis", -1L);
        // -1 is the sentinel for "never recorded" and is mapped to null.
        if (lastImpressionTimeMillis == -1) {
            return null;
        }
        return Long.valueOf(lastImpressionTimeMillis);
    }
}
