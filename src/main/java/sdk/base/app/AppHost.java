package sdk.base.app;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/** The app's context, as the app gave it to the utilities at start. */
public final class AppHost {

    private AppHost() {
    }

    public static Context getContext() {
        return Utils.getApp();
    }
}
