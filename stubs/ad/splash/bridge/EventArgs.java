// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of TraceBuilder.logEvent.
package ad.splash.bridge;

import ad.sdk.splash.bridge.model.AdListener;

final class EventArgs {
    public final String message;
    public final String item;
    public final AdListener listener;
    public final Long time;

    EventArgs(String message, String item, AdListener listener, Long time) {
        this.message = message;
        this.item = item;
        this.listener = listener;
        this.time = time;
    }
}
