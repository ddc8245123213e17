// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): its argument checks.
package support.runtime.internal;

public final class Checks {

    private Checks() {
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void checkNotNull(Object value, String message) {
        if (value == null) throw new NullPointerException(message);
    }
}
