// Stand-in for the ad SDK's listener of a full-screen ad (the ad SDK is not part of this build).
package sdk.ads.core.api;

public interface AdAnalytics {
    void onAdDismissed();

    void onAdClicked();

    void onAdImpression();

    void onAdClosed();
}
