package app.ads.dialog.listener;

/** A cartoon job that can be cancelled. */
public final class CartoonTask {
    public volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
