// Stand-in for the crash-reporting SDK's start-up step "Starter" (the SDK is not part of this build): it only records that the app's start-up provider ran it.
package base.core.drawable.preload;

public final class Starter {

    public static final Starter instance = new Starter();

    public boolean started;

    private Starter() {
    }

    public void start() {
        started = true;
    }
}
