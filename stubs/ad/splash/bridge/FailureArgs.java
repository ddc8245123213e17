// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of TraceBuilder.reportFailure.
package ad.splash.bridge;

import ad.sdk.splash.bridge.model.TargetInfo;

final class FailureArgs {
    public final TargetInfo target;
    public final String data;
    public final String trace;
    public final Long time;

    FailureArgs(TargetInfo target, String data, String trace, Long time) {
        this.target = target;
        this.data = data;
        this.trace = trace;
        this.time = time;
    }
}
