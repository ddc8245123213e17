// Stand-in for the ad SDK's rewarded ad (the ad SDK is not part of this build): showing it opens the full-screen
// ad stand-in (AdActivity) for its placement; its listener hears the impression when that screen resumes and the
// close when it is destroyed.
package sdk.ads.core.api.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import ads.ui.drawable.nativead.AdActivity;
import ads.ui.drawable.nativead.NativeAd;
import sdk.ads.core.api.AdAnalytics;

public final class Ad {

    private final Activity host;
    public final NativeAd nativeAd;
    private AdAnalytics listener;

    public Ad(Activity host, NativeAd nativeAd) {
        this.host = host;
        this.nativeAd = nativeAd;
    }

    public void setListener(AdAnalytics listener) {
        this.listener = listener;
    }

    /** Shows the ad over the given activity. */
    public void loadAd(Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Tracker(activity.getApplication()));
        activity.startActivity(new Intent(activity, AdActivity.class).putExtra(AdActivity.EXTRA_PLACEMENT, nativeAd.getPlacement()));
    }

    /** loadAd with the activity left out (mask bit 1): the activity that requested the ad. */
    public static void loadAd$default(Ad ad, Activity activity, int mask, Object marker) {
        ad.loadAd((mask & 1) != 0 ? ad.host : activity);
    }

    private final class Tracker implements Application.ActivityLifecycleCallbacks {
        private final Application application;
        private boolean shown;

        Tracker(Application application) {
            this.application = application;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity instanceof AdActivity && !shown && listener != null) {
                shown = true;
                listener.onAdImpression();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity instanceof AdActivity) {
                application.unregisterActivityLifecycleCallbacks(this);
                if (listener != null) listener.onAdClosed();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }
    }
}
