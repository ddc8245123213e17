// Stand-in for the host SDK's subscription state (billing is not part of this build): it answers unpaid, so every
// VIP and premium check that reads it stays closed; only a test's own call to setSubscribed changes that.
package lib.host.ApiResponse;

public final class AppHost {

    private AppHost() {
    }

    private static volatile boolean subscribed;

    public static void setSubscribed(boolean value) {
        subscribed = value;
    }

    public static boolean isOptionMu() {
        return subscribed;
    }
}
