package app.sdk.editor.editor.editor.listener;

/** Callbacks run when a page's result comes back. */
public final class PageResultCallbacks {
    public interface PageResult {
        void onResult();
    }

    private PageResultCallbacks() {
    }
}
