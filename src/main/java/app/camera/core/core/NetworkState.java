/*
 * Asks NetworkUtils whether a network is available, using the application context from Utils.
 */
package app.camera.core.core;

import com.blankj.utilcode.util.Utils;

import common.util.network.NetworkUtils;

/** Whether the device is online. */
public final class NetworkState {
    private NetworkState() {
    }

    public static boolean isOnline() {
        return NetworkUtils.Companion.isNetworkAvailable(Utils.getApp());
    }
}
