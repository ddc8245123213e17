package app.ads.dialog.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.adnetwork.android.mediation.ads.AdLoadError;

import ads.ui.drawable.nativead.AdActivity;
import ads.ui.drawable.nativead.NativeAd;

/**
 * Shows a rewarded ad (the ad network's full-screen ad) for the key set last: impression when it shows, closed
 * when the user closes it, error when none loads.
 */
public final class RewardAdLoader {

    public abstract static class AdListener {
        public abstract void onAdImpression();

        public abstract void onAdClicked();

        public abstract void onAdClosed();

        public abstract void onAdError(AdLoadError error);
    }

    private String key = "";

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public void showAd(Activity activity, AdListener listener) {
        // the caller sets the key right after this call: the ad is loaded once it has
        new Handler(Looper.getMainLooper()).post(() -> load(activity, listener));
    }

    private void load(Activity activity, AdListener listener) {
        if (NativeAd.load(key) == null || !(activity instanceof ComponentActivity)) {
            listener.onAdError(new AdLoadError("no ad for " + key));
            return;
        }
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("reward_ad_" + System.nanoTime(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    listener.onAdClosed();
                });
        launcher[0].launch(new Intent(activity, AdActivity.class).putExtra(AdActivity.EXTRA_PLACEMENT, key));
        listener.onAdImpression();
    }
}
