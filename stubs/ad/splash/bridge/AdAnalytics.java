// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): one of its request handlers.
package ad.splash.bridge;

import android.util.Log;
import ad.sdk.splash.common.request.AdRequest;

final class AdAnalytics {

    /** Takes the request; no ad network answers it. */
    AdRequest send(Object context, RewardRequestArgs request, boolean preload, RequestCallbacks result) {
        return new AdRequest();
    }

    /** Logs the event under the tag AdTrace. */
    void track(Object context, TrackArgs event) {
        Log.i("AdTrace", "AdAnalytics " + event.data + " " + event.blacklist + " " + event.time);
    }
}
