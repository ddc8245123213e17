package app.core.main.util.system;

import lib.remote.ApiResponse.RemoteConfig;

/**
 * The screenshot popup's remote switches: screenshot.notify.cache and screenshot.notify.fallback (0) turn it
 * off when 1; screenshot.names.all (1) accepts "截屏" and "screenshot" as well as "screenshots" for albums.
 */
public final class ScreenshotSwitches {

    private ScreenshotSwitches() {
    }

    public static boolean isCacheEnabled() {
        return RemoteConfig.getInt("screenshot.notify.cache", 0) == 1;
    }

    public static boolean isFallbackEnabled() {
        return RemoteConfig.getInt("screenshot.notify.fallback", 0) == 1;
    }

    public static boolean allAlbumNames() {
        return RemoteConfig.getInt("screenshot.names.all", 1) == 1;
    }
}
