package lib.props.remote;

/**
 * Properties of the app's host files, each key settable on this machine as a system property of the same name
 * (e.g. -Dtricks.host=&lt;base URL ending in /&gt;); an unset key gives the default.
 */
public final class RemoteConfig {
    public static final RemoteConfig config = new RemoteConfig();

    public String getProperty(String file, String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
