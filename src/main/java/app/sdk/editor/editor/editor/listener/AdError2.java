package app.sdk.editor.editor.editor.listener;

/** Callbacks run when a page's result comes back. */
public final class AdError2 {
    public interface PageResult {
        void onResult();
    }

    private AdError2() {
    }
}
