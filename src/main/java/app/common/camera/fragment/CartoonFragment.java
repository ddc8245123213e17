/*
 * Shows an effect's result and holds the clear image back until a rewarded ad has been watched.
 * onViewCreated wires the views, reads the arguments, starts the engine and the ad container, and
 * then starts processing. The base class hands back the image through setResultBitmap and reports
 * a finished run through onProcessSuccess. When showUnlock is off, success unlocks at once.
 * Otherwise the unlock button starts the ad: closing the ad unlocks the image, and a failed ad
 * reports false.
 */
package app.common.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talleno.cameraaccts.R;

import app.ads.dialog.AdCloseAction;
import app.ads.dialog.AdContainer;
import app.ads.dialog.AdFailAction;
import app.ads.dialog.AdShowAction;
import app.ads.dialog.BaseCartoonFragment;
import app.ads.dialog.CloseAdAction;
import app.core.camera.feature.dialog.ToggleListener;

/**
 * Result screen of a cartoon effect: shows the blurred result until a rewarded ad is watched, then the result.
 */
public class CartoonFragment extends BaseCartoonFragment {
    public boolean showUnlock = true;
    public ToggleListener onToggle;
    private ImageView result;
    private View unlock;
    private AdContainer ads;

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentLayout(R.layout.fragment_effect_result);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        result = view.findViewById(R.id.effect_result);
        unlock = view.findViewById(R.id.effect_unlock);
        // Stays hidden until processing succeeds, when onProcessSuccess decides whether it shows.
        unlock.setVisibility(View.GONE);
        unlock.setOnClickListener(v -> showAd());
        view.findViewById(R.id.effect_back).setOnClickListener(v -> requireActivity().onBackPressed());
        readArguments();
        initEngine();
        ads = view.findViewById(R.id.effect_banner);
        ads.start(rewardKey);
        process();
    }

    @Override
    public void setResultBitmap(Bitmap bitmap) {
        result.setImageBitmap(bitmap);
    }

    @Override
    public void onProcessSuccess() {
        unlock.setVisibility(showUnlock ? View.VISIBLE : View.GONE);
        if (!showUnlock) onShowAd(true);
    }

    /** After the ad: a watched ad shows the clear result; none leaves it blurred. */
    @Override
    public boolean onShowAd(boolean success) {
        // With bitmap still null, the shown image and the button stay as they are, but onToggle
        // still hears the outcome.
        if (success && bitmap != null) {
            result.setImageBitmap(bitmap);
            unlock.setVisibility(View.GONE);
        }
        if (onToggle != null) onToggle.onToggle(success);
        return success;
    }

    @Override
    public void onAdImpression() {
        Log.i("Stats", extraType + " reward_ad_show");
        new AdShowAction(ads).invoke();
    }

    @Override
    public void onAdClicked() {
        Log.i("Stats", extraType + " reward_ad_click");
    }

    @Override
    public void onAdClose() {
        new AdCloseAction(ads).invoke();
        // The ad can close after the fragment is gone, so the views are touched only while it is
        // alive.
        if (isAlive()) onShowAd(true);
    }

    @Override
    public void onAdFailed() {
        new AdFailAction(ads).invoke();
        // The ad's fail action always runs, but the toast and onShowAd run only for a live
        // fragment, since requireContext needs one.
        if (!isAlive()) return;
        Toast.makeText(requireContext(), R.string.effects_ad_failed, Toast.LENGTH_SHORT).show();
        onShowAd(false);
    }

    @Override
    public void onRelease() {
        // ads is null when release comes before onViewCreated has run.
        if (ads != null) new CloseAdAction(ads).invoke();
    }
}
