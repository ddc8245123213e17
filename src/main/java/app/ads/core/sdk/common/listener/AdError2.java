package app.ads.core.sdk.common.listener;

/** Results that come back from another page. */
public final class AdError2 {
    public interface PageResult {
        void onPageResult();
    }

    private AdError2() {
    }
}
