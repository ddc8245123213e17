// Stand-in for the remote-config client (its server is not part of this build): answers each key from the
// device's local settings store, the shared preferences "remote_config", and the caller's default for a key that
// is not stored there.
package lib.remote.ApiResponse;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public final class RemoteConfig {

    private RemoteConfig() {
    }

    private static SharedPreferences store() {
        return Utils.getApp().getSharedPreferences("remote_config", 0);
    }

    public static int getInt(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return store().getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }
}
