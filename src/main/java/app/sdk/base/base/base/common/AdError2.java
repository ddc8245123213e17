package app.sdk.base.base.base.common;

import lib.host.ApiResponse.AppHost;

/** Feature gates: a paid feature is blocked for a user who has not paid. */
public final class AdError2 {
    public interface PageResult {
        void run();
    }

    public static final AdError2 instance = new AdError2();

    private AdError2() {
    }

    public boolean isBlocked(String featureId) {
        return !AppHost.isOptionMu();
    }
}
