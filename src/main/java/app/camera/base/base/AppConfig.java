/*
 * Reports premium status by asking AppHost.isOptionMu.
 */
package app.camera.base.base;

import lib.host.ApiResponse.AppHost;

public final class AppConfig {
    private AppConfig() {
    }

    public static boolean isPremium() {
        return AppHost.isOptionMu();
    }
}
