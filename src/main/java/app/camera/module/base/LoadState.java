package app.camera.module.base;

/** The state of a paged list's last row: loading, more to come, a failed load, or nothing more. */
public enum LoadState {
    LOADING, COMPLETE, NET_ERROR, NO_DATA
}
