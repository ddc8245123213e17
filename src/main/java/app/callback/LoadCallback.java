package app.callback;

/**
 * Told by a loader when its load is done.
 */
public interface LoadCallback {
}
