package store.state.core;

/** The state a {@link StateStore} key is in. */
public enum StoreState {
    READY
}
