/*
 * Shows a fusion effect's result with a banner ad and lets the user unlock the final image by
 * watching a rewarded ad. onViewCreated wires the views, reads the arguments and config through
 * the base class, starts the banner for placementId, and only then starts the watermark task. The
 * base class hands over the covered image through applyWatermark and signals the end through
 * onWatermarkDone, which reveals the unlock button. The ad callbacks forward to the banner
 * container, and dismissal swaps in watermarkBitmap.
 */
package ads.watermark.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talleno.cameraaccts.R;

import app.ads.dialog.AdContainer;
import app.ads.dialog.AdFailAction;
import app.ads.dialog.AdShowAction;
import app.ads.dialog.CloseAdAction;
import app.ads.dialog.DismissNotifier;

/**
 * Result screen of a face fusion: shows the blurred result with the effect's banner until a rewarded ad is
 * watched, then the result.
 */
public class FusionFragment extends AdWatermarkFragment {
    private ImageView result;
    private View unlock;
    private AdContainer banner;

    @Override
    public void onCreateContent(Bundle bundle) {
        setContentLayout(R.layout.fragment_effect_result);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        result = view.findViewById(R.id.effect_result);
        unlock = view.findViewById(R.id.effect_unlock);
        banner = view.findViewById(R.id.effect_banner);
        // Hidden until onWatermarkDone, so the ad cannot be requested before a result is on
        // screen.
        unlock.setVisibility(View.GONE);
        unlock.setOnClickListener(v -> loadAd());
        view.findViewById(R.id.effect_back).setOnClickListener(v -> requireActivity().onBackPressed());
        readArguments();
        initConfig();
        banner.start(placementId);
        startWatermarkTask();
    }

    @Override
    public void applyWatermark(Bitmap watermark) {
        result.setImageBitmap(watermark);
    }

    @Override
    public void onWatermarkDone() {
        unlock.setVisibility(View.VISIBLE);
        // The ad goes into the container's adSlot, the inner FrameLayout that AdContainer keeps
        // for its native ad.
        showAdBanner(banner.adSlot);
    }

    @Override
    public void onAdShown() {
        Log.i("Stats", extraType + " reward_ad_show");
        new AdShowAction(banner).invoke();
    }

    @Override
    public void onAdClicked() {
        Log.i("Stats", extraType + " reward_ad_click");
    }

    @Override
    public void onAdDismissed() {
        new DismissNotifier(banner).invoke();
        // The banner is notified first in every case; only the view updates are skipped once the
        // UI can no longer be touched.
        if (!canUpdateUi()) return;
        result.setImageBitmap(watermarkBitmap);
        // Hiding unlock after the swap stops the user from being offered a second unlock for the
        // same result.
        unlock.setVisibility(View.GONE);
    }

    @Override
    public void onAdFailed() {
        new AdFailAction(banner).invoke();
        if (canUpdateUi()) Toast.makeText(requireContext(), R.string.effects_ad_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // banner is still null if the fragment is released before onViewCreated has run.
        if (banner != null) new CloseAdAction(banner).invoke();
    }
}
