// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of TraceBuilder.createRequest.
package ad.splash.bridge;

import ad.sdk.splash.bridge.model.AdListener;

final class RequestArgs {
    public final String tag;
    public final String schemaId;
    public final AdListener listener;
    public final Long ttl;

    RequestArgs(String tag, String schemaId, AdListener listener, Long ttl) {
        this.tag = tag;
        this.schemaId = schemaId;
        this.listener = listener;
        this.ttl = ttl;
    }
}
