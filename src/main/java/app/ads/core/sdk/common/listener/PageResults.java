package app.ads.core.sdk.common.listener;

/** Results that come back from another page. */
public final class PageResults {
    public interface PageResult {
        void onPageResult();
    }

    private PageResults() {
    }
}
