package core.ui.common.component;

import android.content.Context;

/**
 * The switch for ad analytics: screens turn it off while they show, and a user who turns down the newcomer
 * offer closes it for good (kept in the shared preferences "ad_analytics").
 */
public final class AdAnalytics {

    public static final AdAnalytics INSTANCE = new AdAnalytics();

    public boolean enabled = true;

    private AdAnalytics() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void close(Context context) {
        enabled = false;
        context.getSharedPreferences("ad_analytics", 0).edit().putBoolean("closed", true).apply();
    }
}
