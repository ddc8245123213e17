/*
 * Reports whether the active network is connected, through the single Companion instance that the
 * private constructors allow.
 */
package common.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Whether the device has a network connection. */
public final class NetworkUtils {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public boolean isNetworkAvailable(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing connectivity service and a missing active network both give false.
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    private NetworkUtils() {
    }
}
