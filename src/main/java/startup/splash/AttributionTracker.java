package startup.splash;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Records the attribution type each start was routed by, under "tracked" in the shared preferences "attribution".
 */
public final class AttributionTracker {

    public static final AttributionTracker instance = new AttributionTracker();

    public final void track(AttributionPolicy.AttributionType type) {
        Utils.getApp().getSharedPreferences("attribution", Context.MODE_PRIVATE).edit()
                .putString("tracked", type.name()).apply();
    }
}
