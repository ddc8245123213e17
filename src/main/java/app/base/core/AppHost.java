package app.base.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

/**
 * The app's context, for code that holds none, and its statistics events, posted as log lines under the tag
 * {@link #TAG}: category, event id and values.
 */
public final class AppHost {

    public static final String TAG = "AppEvents";

    private AppHost() {
    }

    public static Context getContext() {
        return Utils.getApp();
    }

    public static void postEvent(String category, int eventId, Bundle values) {
        Log.i(TAG, category + " " + eventId + " " + values);
    }
}
