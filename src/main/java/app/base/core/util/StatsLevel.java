package app.base.core.util;

import android.content.Context;

import lib.remote.ApiResponse.RemoteConfig;

/**
 * Whether statistics of a level are reported: the remote-config key stats.level (default 1) is the highest
 * level reported.
 */
public final class StatsLevel {

    private StatsLevel() {
    }

    public static boolean isReported(Context context, int level) {
        return context != null && level <= RemoteConfig.getInt("stats.level", 1);
    }
}
