// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): the callback type its requests hand on.
package support;

public interface AdCallback {
}
