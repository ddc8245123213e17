// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of TraceBuilder.createRewardedRequest.
package ad.splash.bridge;

import ad.sdk.splash.bridge.model.TargetInfo;

final class RewardedRequestArgs {
    public final TargetInfo target;
    public final String message;
    public final String component;
    public final Long time;

    RewardedRequestArgs(TargetInfo target, String message, String component, Long time) {
        this.target = target;
        this.message = message;
        this.component = component;
        this.time = time;
    }
}
