/*
 * Its one shared instance finds the launch activity by asking the package manager which of this
 * package's activities answer MAIN with LAUNCHER, then loads that class by name. Each call queries
 * anew and caches nothing.
 */
package app.common.main.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import app.filter.camera.lite.APP;

/**
 * The app's screens by role: the launch activity is the one the manifest declares for MAIN / LAUNCHER.
 */
public final class ActivityRouter {

    public static final ActivityRouter instance = new ActivityRouter();

    private ActivityRouter() {
    }

    public Class<?> getLaunchActivity() {
        Context context = APP.appContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        try {
            // With several matches the first is taken. With none, get(0) throws, and that becomes
            // the IllegalStateException below.
            return Class.forName(found.get(0).activityInfo.name);
        } catch (ClassNotFoundException | IndexOutOfBoundsException e) {
            throw new IllegalStateException("No launch activity in the manifest", e);
        }
    }
}
