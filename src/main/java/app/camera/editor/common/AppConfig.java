/*
 * Reports premium status by asking AppHost.isOptionMu.
 */
package app.camera.editor.common;

import lib.host.ApiResponse.AppHost;

public final class AppConfig {
    private AppConfig() {
    }

    public static boolean isPremiumUser() {
        return AppHost.isOptionMu();
    }
}
