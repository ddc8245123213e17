package app.common.base.util;

/** Switch for the ad analytics; {@link #charset} is the app's one instance. */
public final class AdAnalytics {

    public static final AdAnalytics charset = new AdAnalytics();

    private volatile boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
