/*
 * Holds the newcomer offer's ad flow and its saved state. The offer's flags go to private shared
 * preferences through asynchronous apply() writes. A rewarded-ad request runs in a fixed order:
 * show the loading dialog, then request the ad. A loaded ad closes the dialog, gets a
 * RewardedAdListener and is shown. Closing the ad runs a CloseTracker, which traces the close and
 * then calls the caller's callback. A lifecycle observer ends the dialog and the request when the
 * activity is destroyed. On each ad impression, a labelled banner slides into the top activity,
 * waits, slides out and is removed.
 */
package com.l.camera.lite.business.newcomer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;

import ad.sdk.loader.internal.task.Cancelable;
import ad.splash.bridge.TraceBuilder;
import ads.ui.drawable.nativead.NativeAd;
import app.common.ApiResponse.LoadingDialog;
import app.common.utils.ui.ActivityTracker;
import app.common.utils.ui.ScreenSize;
import app.common.utils.ui.DisplayUnits;
import app.common.utils.ui.SpanBuilder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import sdk.ads.core.api.AdAnalytics;
import sdk.ads.core.api.ad.Ad;
import sdk.base.app.AppHost;
import sdk.sdk.rewarded.common.request.AdRequest;

/**
 * The newcomer offer's ads: the native ad of the welfare dialog, the offer's state (shown, started; kept in the
 * shared preferences "newcomer_guide") and the rewarded ads that unlock the newcomer benefits or keep a user
 * who unsubscribes. Its callbacks are its nested classes.
 */
public final class NewcomerGuideAdsManager {

    /**
     * The one shared instance; the private constructor keeps it the only one.
     */
    public static final NewcomerGuideAdsManager INSTANCE = new NewcomerGuideAdsManager();

    /** The dialog shown while a rewarded ad loads. */
    public interface AdDialog {
        void dismiss();

        boolean isShowing();

        void show();
    }

    private NewcomerGuideAdsManager() {
    }

    /**
     * Mode 0 is private mode; show, start and reset all read and write this one file.
     */
    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("newcomer_guide", 0);
    }

    /** Loads the offer's native ad into the container; cancelling stops a load not yet done. */
    public final Cancelable loadNative(FrameLayout container) {
        // Posting defers the native-ad load to the container's message queue, after the current
        // frame's work; a null ad leaves the container empty.
        Runnable load = () -> {
            NativeAd ad = NativeAd.load("newcomer_welfare");
            if (ad != null) container.addView(ad.createView(container.getContext()));
        };
        container.post(load);
        // Cancelling removes the load only while it is still queued; after it has run, cancelling
        // does nothing.
        return () -> container.removeCallbacks(load);
    }

    /** The offer has been shown. */
    public final void show() {
        prefs().edit().putBoolean("shown", true).apply();
    }

    /** The offer's benefit period starts now. */
    public final void start() {
        // Wall-clock time, so the saved start changes meaning if the device clock is changed.
        prefs().edit().putLong("start_time", System.currentTimeMillis()).apply();
    }

    /** Forgets the offer's state. */
    public final void reset() {
        // Clears every key in the file, both the shown flag and the start time.
        prefs().edit().clear().apply();
    }

    /**
     * Uses the "newcomer_benefits" placement and ties the dialog and the request to the activity's
     * lifecycle, so both end on destroy.
     */
    public final void showExperienceNewcomerBenefitsRewardedAd(FragmentActivity activity, Function0<Unit> callback) {
        AdDialog dialog = new AdDialogWrapper(new LoadingDialog(activity));
        AdRequest request = requestRewarded(activity, "newcomer_benefits", dialog, callback);
        activity.getLifecycle().addObserver(new BenefitsAdDestroyObserver(dialog, request));
    }

    /**
     * Same flow as the benefits ad, for the "unsubscribe" placement.
     */
    public final void showUnsubscribeRewardedAd(FragmentActivity activity, Function0<Unit> callback) {
        AdDialog dialog = new AdDialogWrapper(new LoadingDialog(activity));
        AdRequest request = requestRewarded(activity, "unsubscribe", dialog, callback);
        activity.getLifecycle().addObserver(new UnsubscribeAdDestroyObserver(dialog, request));
    }

    /**
     * Shows the loading dialog and requests the placement's rewarded ad. A loaded ad closes the dialog and
     * shows; when it closes, the close is tracked and the callback runs. A failed load only closes the dialog.
     */
    private static AdRequest requestRewarded(Activity activity, String placement, AdDialog dialog, Function0<Unit> callback) {
        // The dialog is shown before the request starts, so it covers the whole load.
        dialog.show();
        // The start time comes from elapsedRealtime, a monotonic clock, so the traced time does
        // not change if the wall clock is changed.
        CloseTracker onClosed = new CloseTracker(placement, "rewarded_closed", SystemClock.elapsedRealtime(), callback);
        // The failure lambda only dismisses the dialog; the caller's callback is not run when
        // loading fails.
        return AdRequest.load(activity, placement, new AdLoadedHandler(dialog, onClosed), () -> {
            dialog.dismiss();
            return Unit.INSTANCE;
        });
    }

    // Exposes a LoadingDialog through the AdDialog interface.
    public static final class AdDialogWrapper implements AdDialog {
        /**
         * The wrapped dialog; every AdDialog call goes straight to it.
         */
        public final LoadingDialog dialog;

        public AdDialogWrapper(LoadingDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void dismiss() {
            this.dialog.dismiss();
        }

        @Override
        public boolean isShowing() {
            return this.dialog.isShowing();
        }

        @Override
        public void show() {
            this.dialog.show();
        }
    }

    // Dismisses the dialog and cancels the request once the owner is destroyed.
    public static final class BenefitsAdDestroyObserver implements LifecycleEventObserver {
        public final AdDialog dialog;
        public final AdRequest adRequest;

        public BenefitsAdDestroyObserver(AdDialog adDialog, AdRequest adRequest) {
            this.dialog = adDialog;
            this.adRequest = adRequest;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The observer removes itself first, so a later lifecycle event cannot run this
                // cleanup a second time.
                source.getLifecycle().removeObserver(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cancelling here ends a load still running when the activity that would show the
                // ad is gone.
                adRequest.cancel();
            }
        }
    }

    // Dismisses the dialog and cancels the request once the owner is destroyed.
    public static final class UnsubscribeAdDestroyObserver implements LifecycleEventObserver {
        public final AdDialog dialog;
        public final AdRequest adRequest;

        public UnsubscribeAdDestroyObserver(AdDialog adDialog, AdRequest adRequest) {
            this.dialog = adDialog;
            this.adRequest = adRequest;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The observer removes itself first, so the cleanup runs once.
                source.getLifecycle().removeObserver(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                adRequest.cancel();
            }
        }
    }

    /**
     * The close callback as a Kotlin no-argument function; super(0) gives its arity. invoke()
     * traces the close and then runs the caller's callback.
     */
    public static final class CloseTracker extends Lambda<Unit> implements Function0<Unit> {
        public CloseTracker(String placement, String event, long startTime, Function0<Unit> callback) {
            super(0);
            this.placement = placement;
            this.event = event;
            this.startTime = startTime;
            this.callback = callback;
        }

        public final String placement;
        public final Function0<Unit> callback;
        public final long startTime;
        public final String event;

        /**
         * Passes placement as both the first and third argument, then runs the callback; the callback
         * runs only after the trace call returns.
         */
        public final void track() {
            TraceBuilder.INSTANCE.logTrack(placement, event, placement, startTime);
            callback.invoke();
        }

        @Override
        public Unit invoke() {
            track();
            return Unit.INSTANCE;
        }
    }

    /**
     * The success callback of AdRequest.load as a one-argument Kotlin function; super(1) gives its
     * arity.
     */
    public static final class AdLoadedHandler extends Lambda<Unit> implements Function1<Ad, Unit> {
        public AdLoadedHandler(AdDialog adDialog, Function0<Unit> callback) {
            super(1);
            this.dialog = adDialog;
            this.callback = callback;
        }

        public final void showAd(Ad ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            this.dialog.dismiss();
            // The listener is set before the ad starts, so its impression and close events reach
            // this callback.
            ad.setListener(new RewardedAdListener(callback));
            // Kotlin's default-arguments form: mask 1 leaves the first argument at its default.
            Ad.loadAd$default(ad, null, 1, null);
        }

        public final AdDialog dialog;
        public final Function0<Unit> callback;

        @Override
        public Unit invoke(Ad ad) {
            this.showAd(ad);
            return Unit.INSTANCE;
        }
    }

    /**
     * Turns the shown ad's events into the close callback and adds the sliding banner on each
     * impression.
     */
    public static final class RewardedAdListener implements AdAnalytics {
        public RewardedAdListener(Function0<Unit> callback) {
            this.callback = callback;
        }

        public final Function0<Unit> callback;

        @Override
        public final void onAdDismissed() {
            // Runs the CloseTracker: the close is traced and then the caller's callback runs.
            this.callback.invoke();
        }

        @Override
        public final void onAdClicked() {
        }

        @Override
        public final void onAdImpression() {
            Activity topActivity = ActivityTracker.getTopActivity();
            if (topActivity != null) {
                Log.i("AdsManager", "topActivity is " + topActivity);
                // The banner goes into the content view of whichever activity is on top at
                // impression time, which may be the ad's own screen.
                ViewGroup viewGroup = topActivity.findViewById(android.R.id.content);
                if (viewGroup != null) {
                    // Posting waits until the content view's queue runs, after the current layout
                    // work.
                    viewGroup.post(() -> {
                        addHookView(viewGroup);
                    });
                } else {
                    Log.i("AdsManager", "content is null");
                }
            } else {
                Log.i("AdsManager", "topActivity is null");
            }
        }

        @Override
        public final void onAdClosed() {
            this.callback.invoke();
        }

        public static final void addHookView(ViewGroup viewGroup) {
            Ref.ObjectRef<View> objectRef = new Ref.ObjectRef<>();
            // The tag marks the banner, so a second impression while one is still on screen adds
            // no second banner.
            View findViewWithTag = viewGroup.findViewWithTag("<tag_hookview>");
            objectRef.element = findViewWithTag;
            if (findViewWithTag != null) {
                Log.w("AdsManager", "hookView is present!");
                return;
            }
            // The banner is a fixed fraction of the screen width; on a 1080-pixel screen it is
            // about 722 pixels wide.
            float screenWidth = ((float) ScreenSize.screenWidth()) * 0.6690141f;
            TextView textView = new TextView(AppHost.getContext());
            textView.setBackgroundColor(Color.RED);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(DisplayUnits.dpToPx(1.0f), Color.LTGRAY);
            gradientDrawable.setColor(Color.argb(190, 255, 255, 255));
            // Radii go in pairs for the corners top-left, top-right, bottom-right and bottom-left,
            // so only the two right corners are rounded by 20dp.
            gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, DisplayUnits.dpToPx(20.0f), DisplayUnits.dpToPx(20.0f), DisplayUnits.dpToPx(20.0f), DisplayUnits.dpToPx(20.0f), 0.0f, 0.0f});
            textView.setBackground(gradientDrawable);
            textView.setX(-screenWidth);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            textView.setGravity(Gravity.CENTER);
            SpanBuilder of = SpanBuilder.of(textView);
            of.append("\u89c2\u770b\u5b8c\u6574\u89c6\u9891\u89e3\u9501");
            of.setColor(Color.DKGRAY);
            of.setSize(14, true);
            of.append(" VIP ");
            of.newSpan();
            of.setColor(Color.DKGRAY);
            of.setSize(16, true);
            of.append("\u529f\u80fd");
            of.setColor(Color.DKGRAY);
            of.setSize(14, true);
            of.build();
            // Adds 10dp of padding above and below the text and keeps the current left and right
            // padding.
            textView.setPadding(textView.getPaddingLeft(), DisplayUnits.dpToPx(10.0f), textView.getPaddingRight(), DisplayUnits.dpToPx(10.0f));
            objectRef.element = textView;
            textView.setTag("<tag_hookview>");
            // The width is the banner width, the height wraps the text, and the banner sits 40dp
            // below the top of the content view.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DisplayUnits.dpToPx(40.0f);
            viewGroup.addView(objectRef.element, params);
            // Brings the banner in front of the content view's other children.
            objectRef.element.bringToFront();
            // Slides in over 4 seconds from one full screen width to the left to the banner's own
            // place; this animation sets translationX from its first frame.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(objectRef.element, "translationX", new float[]{-((float) ScreenSize.screenWidth()), 0.0f});
            ofFloat.setDuration(4000);
            Intrinsics.checkNotNullExpressionValue(ofFloat, "");
            ofFloat.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "animator");
                    View hookView = objectRef.element;
                    Intrinsics.checkNotNullExpressionValue(hookView, "hookView");
                    // The banner stays on screen for 6 seconds before it slides out.
                    hookView.postDelayed(new HookViewSlideOut(objectRef, viewGroup), 6000);
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "animator");
                }

                @Override
                public final void onAnimationStart(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "animator");
                }

                @Override
                public final void onAnimationRepeat(Animator animator) {
                    Intrinsics.checkNotNullParameter(animator, "animator");
                }
            });
            ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
            ofFloat.start();
        }
    }

    /**
     * Slides the banner out. objectRef is the holder the banner was placed in, so this class and
     * the remover act on that same view.
     */
    public static final class HookViewSlideOut implements Runnable {
        public HookViewSlideOut(Ref.ObjectRef<View> objectRef, ViewGroup viewGroup) {
            this.hookView = objectRef;
            this.group = viewGroup;
        }

        public final Ref.ObjectRef<View> hookView;
        public final ViewGroup group;

        @Override
        public final void run() {
            // Moves from the banner's own place to one screen width to the left over 3 seconds,
            // speeding up as it goes.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.hookView.element, "translationX", new float[]{0.0f, -((float) ScreenSize.screenWidth())});
            ofFloat.setDuration(3000);
            ofFloat.setInterpolator(new AccelerateInterpolator());
            Intrinsics.checkNotNullExpressionValue(ofFloat, "");
            ofFloat.addListener(new HookViewRemover(this.group, this.hookView));
            ofFloat.start();
        }
    }

    /**
     * Removes the banner once the slide-out ends; the other animation events do nothing.
     */
    public static final class HookViewRemover implements Animator.AnimatorListener {
        public HookViewRemover(ViewGroup viewGroup, Ref.ObjectRef<View> objectRef) {
            this.group = viewGroup;
            this.hookView = objectRef;
        }
        public final Ref.ObjectRef<View> hookView;
        public final ViewGroup group;

        @Override
        public void onAnimationEnd(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
            // Runs only when the animation ends; a cancelled slide-out also ends, so this still
            // takes the banner off the content view.
            this.group.removeView(this.hookView.element);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
        }

        @Override
        public void onAnimationStart(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animator");
        }
    }
}
