package app.ads.lib.core.base.reward;

/** Rewarded-ad results. */
public final class AdError2 {
    public interface PageResult {
        void onRewarded();
    }

    private AdError2() {
    }
}
