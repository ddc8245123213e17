package com.l.camera.lite.business.newcomer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;

import ad.sdk.loader.internal.task.Cancelable;
import ads.ui.drawable.nativead.NativeAd;
import app.common.ApiResponse.LoadingDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import sdk.sdk.rewarded.common.request.AdRequest;

/**
 * The newcomer offer's ads: the native ad of the welfare dialog, the offer's state (shown, started; kept in the
 * shared preferences "newcomer_guide") and the rewarded ads that unlock the newcomer benefits or keep a user
 * who unsubscribes. Its callbacks are the {@code NewcomerGuideAdsManager$…} classes; it declares no anonymous
 * class of its own, whose compiler names would be theirs.
 */
public final class NewcomerGuideAdsManager {

    public static final NewcomerGuideAdsManager INSTANCE = new NewcomerGuideAdsManager();

    /** The dialog shown while a rewarded ad loads. */
    public interface AdDialog {
        void dismiss();

        boolean isShowing();

        void show();
    }

    private NewcomerGuideAdsManager() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("newcomer_guide", 0);
    }

    /** Loads the offer's native ad into the container; cancelling stops a load not yet done. */
    public final Cancelable loadNative(FrameLayout container) {
        Runnable load = () -> {
            NativeAd ad = NativeAd.load("newcomer_welfare");
            if (ad != null) container.addView(ad.createView(container.getContext()));
        };
        container.post(load);
        return () -> container.removeCallbacks(load);
    }

    /** The offer has been shown. */
    public final void show() {
        prefs().edit().putBoolean("shown", true).apply();
    }

    /** The offer's benefit period starts now. */
    public final void start() {
        prefs().edit().putLong("start_time", System.currentTimeMillis()).apply();
    }

    /** Forgets the offer's state. */
    public final void reset() {
        prefs().edit().clear().apply();
    }

    public final void showExperienceNewcomerBenefitsRewardedAd(FragmentActivity activity, Function0<Unit> callback) {
        AdDialog dialog = new NewcomerGuideAdsManager$AdDialogWrapper(new LoadingDialog(activity));
        AdRequest request = requestRewarded(activity, "newcomer_benefits", dialog, callback);
        activity.getLifecycle().addObserver(new NewcomerGuideAdsManager$showExperienceNewcomerBenefitsRewardedAd$1(dialog, request));
    }

    public final void showUnsubscribeRewardedAd(FragmentActivity activity, Function0<Unit> callback) {
        AdDialog dialog = new NewcomerGuideAdsManager$AdDialogWrapper(new LoadingDialog(activity));
        AdRequest request = requestRewarded(activity, "unsubscribe", dialog, callback);
        activity.getLifecycle().addObserver(new NewcomerGuideAdsManager$showUnsubscribeRewardedAd$1(dialog, request));
    }

    /**
     * Shows the loading dialog and requests the placement's rewarded ad. A loaded ad closes the dialog and
     * shows; when it closes, the close is tracked and the callback runs. A failed load only closes the dialog.
     */
    private static AdRequest requestRewarded(Activity activity, String placement, AdDialog dialog, Function0<Unit> callback) {
        dialog.show();
        NewcomerGuideAdsManager$8 onClosed = new NewcomerGuideAdsManager$8(placement, "rewarded_closed", SystemClock.elapsedRealtime(), callback);
        return AdRequest.load(activity, placement, new NewcomerGuideAdsManager$9(dialog, onClosed), () -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
    }
}
