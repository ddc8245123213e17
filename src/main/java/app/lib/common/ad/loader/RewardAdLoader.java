package app.lib.common.ad.loader;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ads.ui.drawable.nativead.AdActivity;
import ads.ui.drawable.nativead.NativeAd;
import sdk.ads.common.core.loader.AdLoadError;

/**
 * Shows a rewarded ad (the ad network's full-screen ad) for the placement set last: impression when it shows,
 * dismissed when the user closes it, failed when none loads.
 */
public final class RewardAdLoader {

    public abstract static class AdListener {
        public abstract void onAdImpression();

        public abstract void onAdClicked();

        public abstract void onAdDismissed();

        public abstract void onAdFailed(AdLoadError error);
    }

    private String placementId = "";

    public void setPlacementId(String placementId) {
        this.placementId = placementId == null ? "" : placementId;
    }

    public void show(Activity activity, AdListener listener) {
        // the caller sets the placement right after this call: the ad is loaded once it has
        new Handler(Looper.getMainLooper()).post(() -> load(activity, listener));
    }

    private void load(Activity activity, AdListener listener) {
        if (NativeAd.load(placementId) == null || !(activity instanceof ComponentActivity)) {
            listener.onAdFailed(new AdLoadError("no ad for " + placementId));
            return;
        }
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("reward_ad_" + System.nanoTime(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    listener.onAdDismissed();
                });
        launcher[0].launch(new Intent(activity, AdActivity.class).putExtra(AdActivity.EXTRA_PLACEMENT, placementId));
        listener.onAdImpression();
    }
}
