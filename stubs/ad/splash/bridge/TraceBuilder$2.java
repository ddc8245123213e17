// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the arguments of one call.
package ad.splash.bridge;

final class TraceBuilder$2 {
    public final String component;
    public final String resultCode;
    public final Long time;

    TraceBuilder$2(String component, String resultCode, Long time) {
        this.component = component;
        this.resultCode = resultCode;
        this.time = time;
    }
}
