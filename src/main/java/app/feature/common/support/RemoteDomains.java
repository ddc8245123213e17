package app.feature.common.support;

/** The servers' domain as remote config delivers it (keys such as "tricks_host", or "p_host" for all). */
public final class RemoteDomains {

    public interface ValueSource {
        String getString(String key);
    }

    private static final ValueSource REMOTE = key -> lib.remote.ApiResponse.RemoteConfig.getString(key, null);

    public static ValueSource getInstance() {
        return REMOTE;
    }
}
