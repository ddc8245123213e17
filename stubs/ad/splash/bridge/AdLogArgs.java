// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of TraceBuilder.logAd.
package ad.splash.bridge;

final class AdLogArgs {
    public final String component;
    public final String resultCode;
    public final Long time;

    AdLogArgs(String component, String resultCode, Long time) {
        this.component = component;
        this.resultCode = resultCode;
        this.time = time;
    }
}
