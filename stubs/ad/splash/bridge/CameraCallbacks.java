// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): one of its request handlers.
package ad.splash.bridge;

import android.util.Log;
import ad.sdk.splash.common.request.AdRequest;

final class CameraCallbacks {

    /** Takes the request; no ad network answers it. */
    AdRequest send(Object context, TraceBuilder$12 request, boolean preload, TraceBuilder$4 result) {
        return new AdRequest();
    }

    /** Logs the event under the tag AdTrace. */
    void track(Object context, TraceBuilder$2 event) {
        Log.i("AdTrace", "CameraCallbacks " + event.component + " " + event.resultCode + " " + event.time);
    }
}
