package app.core.faceapp.net.config;

import app.feature.common.support.hosts.ServerHosts;

/** Base URL of the face server: the tricks host. */
public final class FaceServerConfig {
    public static String getBaseUrl() {
        return ServerHosts.getTricksHost();
    }
}
