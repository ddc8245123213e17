package app.common.core.data.vip;

/** Marks that the user's VIP state changed (after a refund), so screens reload it. */
public final class VipStatusStore {

    private static volatile boolean changed;

    private VipStatusStore() {
    }

    public static void setChanged(boolean changed) {
        VipStatusStore.changed = changed;
    }

    public static boolean isChanged() {
        return changed;
    }
}
