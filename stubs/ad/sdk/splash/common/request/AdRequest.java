// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): a request it has taken; no ad network answers it.
package ad.sdk.splash.common.request;

public class AdRequest {
}
