// Stand-in for the crash-reporting SDK's start-up step "Warmup" (the SDK is not part of this build): it only records that the app's start-up provider ran it.
package base.core.drawable.preload;

public final class Warmup {

    public static final Warmup instance = new Warmup();

    public boolean initialized;

    private Warmup() {
    }

    public void init() {
        initialized = true;
    }
}
