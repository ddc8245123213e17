// Stand-in for the ad SDK's splash-ad request layer (the ad SDK is not part of this build): one of its request handlers.
package ad.splash.bridge;

import android.util.Log;
import ad.sdk.splash.common.request.AdRequest;

final class AppConfig {

    /** Takes the request; no ad network answers it. */
    AdRequest send(Object context, RequestArgs request, boolean preload, RequestCallbacks result) {
        return new AdRequest();
    }

    /** Logs the event under the tag AdTrace. */
    void track(Object context, EventArgs event) {
        Log.i("AdTrace", "AppConfig " + event.message + " " + event.item + " " + event.time);
    }

    /** No ad has been loaded: there is nothing to parse. */
    Object parse(Object context) {
        return null;
    }

    /** No ad has been loaded. */
    boolean isValid(Object context) {
        return false;
    }
}
