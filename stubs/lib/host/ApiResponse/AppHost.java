// Stand-in for the host SDK's subscription state (billing is not part of this build): it answers unpaid, so every
// VIP and premium check that reads it stays closed.
package lib.host.ApiResponse;

public final class AppHost {

    private AppHost() {
    }

    public static boolean isOptionMu() {
        return false;
    }
}
