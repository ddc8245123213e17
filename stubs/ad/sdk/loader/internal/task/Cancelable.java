// Stand-in for the ad SDK's handle on a running ad load (the ad SDK is not part of this build).
package ad.sdk.loader.internal.task;

public interface Cancelable {
    void cancel();
}
