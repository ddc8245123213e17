// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): one of its model types.
package ad.sdk.splash.bridge.model;

public class AdData {
}
