package app.common.utils.ui;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/** The activity on top, as tracked since the app started. */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }
}
