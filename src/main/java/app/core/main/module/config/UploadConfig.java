package app.core.main.module.config;

import android.content.Context;

import lib.remote.ApiResponse.RemoteConfig;

/**
 * The gallery upload report's settings, from remote config: gallery.upload.enabled (1, on) and
 * gallery.upload.interval (seconds between reports, a day).
 */
public final class UploadConfig {

    private static final UploadConfig instance = new UploadConfig();

    private UploadConfig() {
    }

    public static UploadConfig getInstance(Context context) {
        return instance;
    }

    public boolean isGalleryUploadEnabled() {
        return RemoteConfig.getInt("gallery.upload.enabled", 1) == 1;
    }

    public long getUploadInterval() {
        return RemoteConfig.getInt("gallery.upload.interval", 86400);
    }
}
