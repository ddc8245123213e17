// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): one of its request handlers.
package ad.splash.bridge;

import android.util.Log;
import ad.sdk.splash.common.request.AdRequest;

final class BaseFragment {

    /** Takes the request; no ad network answers it. */
    AdRequest send(Object context, RewardedRequestArgs request, boolean preload, RequestCallbacks result) {
        return new AdRequest();
    }

    /** Logs the event under the tag AdTrace. */
    void track(Object context, FailureArgs event) {
        Log.i("AdTrace", "BaseFragment " + event.data + " " + event.trace + " " + event.time);
    }
}
