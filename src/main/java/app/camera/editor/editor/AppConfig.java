package app.camera.editor.editor;

import lib.host.ApiResponse.AppHost;

/** Whether ads are shown: to every user who has not paid. */
public final class AppConfig {
    private AppConfig() {
    }

    public static boolean isAdEnabled() {
        return !AppHost.isOptionMu();
    }
}
