package app.common.core.core.core.api;

/** Tasks run on the presenter's events. */
public final class AdError2 {
    public interface PageResult {
        void run();
    }

    private AdError2() {
    }
}
