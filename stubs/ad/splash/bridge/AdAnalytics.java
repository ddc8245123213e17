// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): one of its request handlers.
package ad.splash.bridge;

import android.util.Log;
import ad.sdk.splash.common.request.AdRequest;

final class AdAnalytics {

    /** Takes the request; no ad network answers it. */
    AdRequest send(Object context, TraceBuilder$9 request, boolean preload, TraceBuilder$8 result) {
        return new AdRequest();
    }

    /** Logs the event under the tag AdTrace. */
    void track(Object context, TraceBuilder$5 event) {
        Log.i("AdTrace", "AdAnalytics " + event.data + " " + event.blacklist + " " + event.time);
    }
}
