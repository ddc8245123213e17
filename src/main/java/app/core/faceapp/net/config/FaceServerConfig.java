package app.core.faceapp.net.config;

/** Base URL of the face server: the tricks host. */
public final class FaceServerConfig {
    public static String getBaseUrl() {
        return app.feature.common.support.hosts.ApiResponse.getTricksHost();
    }
}
