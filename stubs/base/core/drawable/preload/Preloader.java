// Stand-in for the crash-reporting SDK's start-up step "Preloader" (the SDK is not part of this build): it only records that the app's start-up provider ran it.
package base.core.drawable.preload;

public final class Preloader {

    public static final Preloader instance = new Preloader();

    public boolean initialized;

    private Preloader() {
    }

    public void init() {
        initialized = true;
    }
}
