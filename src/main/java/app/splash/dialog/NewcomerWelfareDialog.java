/*
 * Shows a welcome-offer dialog that plays an animated guide on API 26 and later, or a static
 * background on older versions, and loads a native ad into its container. Showing it logs an
 * event, starts the ad manager and starts a four-second countdown. The countdown updates a label
 * each second and then confirms on its own. The give-up button logs, dismisses, resets the ad
 * manager and closes analytics without confirming. The action button cancels the countdown,
 * confirms and dismisses. Dismissal by any route cancels the native ad load, and ad analytics is
 * switched off from onStart until onStop.
 */
package app.splash.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.filter.camera.lite.R;
import com.l.camera.lite.business.newcomer.NewcomerGuideAdsManager;

import ad.sdk.loader.internal.task.Cancelable;
import core.anim.common.AnimationComposition;
import core.ui.common.component.AdAnalytics;
import core.ui.common.component.event.EventTracker;
import core.ui.common.dialog.BaseDialog;
import core.ui.common.util.view.DialogUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import solsaTia.AnimationView;

public final class NewcomerWelfareDialog extends BaseDialog {

    /**
     * Run by both the action button and the countdown's onFinish, so either path confirms.
     */
    public final Function0<Unit> onConfirmListener;
    /**
     * Set by either button and read only in onFinish, where it decides whether the countdown-end
     * event is logged.
     */
    public boolean actionTaken;
    /**
     * Started in onShow and cancelled by both buttons and by onStop.
     */
    public final CountDownTimer timer;

    public NewcomerWelfareDialog(Context context, Function0<Unit> onConfirmListener) {
        super(context);
        Intrinsics.checkNotNullParameter(onConfirmListener, "onConfirmListener");
        this.onConfirmListener = onConfirmListener;
        setContentView(com.talleno.cameraaccts.R.layout.b2);
        // Below API 26 a static background is shown instead of the animated guide
        if (Build.VERSION.SDK_INT >= 26) {
            ImageView fixBkg = (ImageView) findViewById(R.id.fixBkg);
            if (fixBkg != null) {
                fixBkg.setVisibility(View.GONE);
            }
            AnimationView lottieView = (AnimationView) findViewById(R.id.lottie_cut_guide);
            if (lottieView != null) {
                lottieView.addOnCompositionLoadedListener(composition -> hideFixBkg$lambda$4(this, composition));
                lottieView.setVisibility(View.VISIBLE);
                lottieView.setImageAssetsFolder("images");
                lottieView.setAnimation(com.talleno.cameraaccts.R.raw.w);
                lottieView.setInterruptWaitTime(300);
                // The check keeps the animation from restarting if it is already playing.
                if (!lottieView.isAnimating()) {
                    lottieView.playAnimation();
                }
            }
        } else {
            ImageView fixBkg2 = (ImageView) findViewById(R.id.fixBkg);
            if (fixBkg2 != null) {
                fixBkg2.setVisibility(View.VISIBLE);
            }
            AnimationView lottieView2 = (AnimationView) findViewById(R.id.lottie_cut_guide);
            if (lottieView2 != null) {
                lottieView2.setVisibility(View.GONE);
            }
        }
        TextView giveUp = (TextView) findViewById(R.id.giveUp);
        if (giveUp != null) {
            giveUp.setOnClickListener(view -> onGiveUpClick(this, view));
        }
        RelativeLayout btnAction = (RelativeLayout) findViewById(R.id.btn_action);
        if (btnAction != null) {
            btnAction.setOnClickListener(view2 -> onActionClick(this, view2));
        }
        NewcomerGuideAdsManager newcomerGuideAdsManager = NewcomerGuideAdsManager.INSTANCE;
        FrameLayout nativeContainer = (FrameLayout) findViewById(R.id.native_container);
        // Unlike the other lookups, a missing native container fails here with an exception
        // instead of being skipped.
        Intrinsics.checkNotNullExpressionValue(nativeContainer, "native_container");
        // The returned handle is held only by the dismiss listener, which cancels the load.
        Cancelable nativeLoaderCancelable = newcomerGuideAdsManager.loadNative(nativeContainer);
        setOnDismissListener(dialogInterface -> onDismiss(nativeLoaderCancelable, dialogInterface));
        // The show listener reads timer, which is assigned below; it only runs once the dialog is
        // shown, after the constructor has finished.
        setOnShowListener(dialogInterface2 -> onShow(this, dialogInterface2));
        // Counts down four seconds, then confirms on its own
        this.timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                TextView textView = (TextView) findViewById(R.id.cut_down);
                if (textView != null) {
                    // Integer division truncates, so a remaining time of 2999 ms displays as
                    // "(2s)".
                    textView.setText("(" + (millisUntilFinished / 1000) + "s)");
                }
            }

            @Override
            public void onFinish() {
                if (!actionTaken) {
                    EventTracker.trackClick("新人福利弹窗", null, null, "倒计时结束", null, null, null, null, null, null, null, null, null, null, null, null, null, 131062, null);
                }
                // The callback runs before dismiss, so the listener acts while the dialog is still
                // attached.
                getOnConfirmListener().invoke();
                dismiss();
            }
        };
    }

    public static final void hideFixBkg$lambda$4(NewcomerWelfareDialog this$0, AnimationComposition composition) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ImageView fixBkg = (ImageView) this$0.findViewById(R.id.fixBkg);
        if (fixBkg != null) {
            fixBkg.setVisibility(View.GONE);
        }
    }

    /**
     * Give-up never calls the confirm callback, and it also resets the ad manager and closes ad
     * analytics, which the action path does not.
     */
    public static final void onGiveUpClick(NewcomerWelfareDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        EventTracker.trackClick("新人福利弹窗", null, null, "拒绝福利", null, null, null, null, null, null, null, null, null, null, null, null, null, 131062, null);
        this$0.actionTaken = true;
        DialogUtils.dismissView(this$0);
        NewcomerGuideAdsManager.INSTANCE.reset();
        AdAnalytics adAnalytics = AdAnalytics.INSTANCE;
        Context context = this$0.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext()");
        adAnalytics.close(context);
        this$0.timer.cancel();
    }

    /**
     * The timer is cancelled before confirming, so the countdown cannot fire the callback a second
     * time.
     */
    public static final void onActionClick(NewcomerWelfareDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        EventTracker.trackClick("新人福利弹窗", null, null, "立即体验", null, null, null, null, null, null, null, null, null, null, null, null, null, 131062, null);
        this$0.actionTaken = true;
        this$0.timer.cancel();
        this$0.getOnConfirmListener().invoke();
        DialogUtils.dismissView(this$0);
    }

    /**
     * The ad manager is shown and started on each display, and only then does the countdown begin.
     */
    public static final void onShow(NewcomerWelfareDialog this$0, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        EventTracker.trackShow("新人福利弹窗", null, null, null, null, null, null, null, null, null, null, 2046, null);
        NewcomerGuideAdsManager.INSTANCE.show();
        NewcomerGuideAdsManager.INSTANCE.start();
        this$0.timer.start();
    }

    /**
     * Runs on every dismissal, whether from a button or the countdown, and stops any pending
     * native ad load.
     */
    public static final void onDismiss(Cancelable nativeLoaderCancelable, DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(nativeLoaderCancelable, "$loaderCancelable");
        nativeLoaderCancelable.cancel();
    }

    /**
     * The back key does nothing, so the dialog does not close itself through back presses.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Ad analytics stays off while the dialog is started; onStop turns it back on.
        AdAnalytics.INSTANCE.setEnabled(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A stopped dialog does not auto-confirm later, and the countdown does not resume
        // afterwards. Ad analytics is switched back on, unless the give-up button closes it next.
        this.timer.cancel();
        AdAnalytics.INSTANCE.setEnabled(true);
    }

    /**
     * Read by both the countdown finish and the action click.
     */
    public final Function0<Unit> getOnConfirmListener() {
        return this.onConfirmListener;
    }
}
