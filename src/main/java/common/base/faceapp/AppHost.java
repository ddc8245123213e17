package common.base.faceapp;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/** The application context for the face helpers. */
public final class AppHost {
    public static Context getContext() {
        return Utils.getApp();
    }
}
