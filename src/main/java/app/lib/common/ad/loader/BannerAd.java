/*
 * Places a native ad, loaded by the key "banner_" plus the ad type, into the container at a fixed
 * height; cancel empties the container and stops any later placement.
 */
package app.lib.common.ad.loader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.ui.drawable.nativead.NativeAd;

/** A banner ad of an ad type, shown in its container when it loads; onFinished runs once it is shown. */
public final class BannerAd {
    public enum Size { LARGE }

    private final Activity activity;
    private final int adType;
    private final int heightDp;
    private final FrameLayout container;
    private boolean cancelled;

    public BannerAd(Activity activity, int adType, int heightDp, Size size, FrameLayout container) {
        this.activity = activity;
        this.adType = adType;
        this.heightDp = heightDp;
        this.container = container;
    }

    public void setOnFinished(Runnable onFinished) {
        // Loading happens here, not in the constructor, so nothing is shown until onFinished is
        // set.
        NativeAd ad = NativeAd.load("banner_" + adType);
        if (ad == null || cancelled) return;
        // Converts dp to pixels, truncating: 250 dp at density 2.625 gives 656 px.
        int height = (int) (heightDp * activity.getResources().getDisplayMetrics().density);
        // Any earlier ad view is removed first, so the container holds only this one.
        container.removeAllViews();
        container.addView(ad.createView(activity), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        onFinished.run();
    }

    public void cancel() {
        cancelled = true;
        container.removeAllViews();
    }
}
