package com.l.camera.lite.business.newcomer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import app.common.utils.ui.ActivityTracker;
import app.common.utils.ui.ScreenSize;
import app.common.utils.ui.DisplayUnits;
import app.common.utils.ui.SpanBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import sdk.base.app.AppHost;
import sdk.ads.core.api.AdAnalytics;

/**
 * Passes dismiss and close to the callback. On impression, it shows a banner over the top
 * activity's content view.
 */
public final class NewcomerGuideAdsManager$9$1 implements AdAnalytics {
    public NewcomerGuideAdsManager$9$1(Function0<Unit> function0) {
        this.callback = function0;
    }

    public final Function0<Unit> callback;

    @Override
    public final void onAdDismissed() {
        // Both dismissed and closed invoke the callback, so an ad that reports both runs it twice.
        this.callback.invoke();
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdImpression() {
        // With no top activity or no content view, the impression is only logged and no banner is
        // shown.
        Activity topActivity = ActivityTracker.getTopActivity();
        if (topActivity != null) {
            Log.i("AdsManager", Intrinsics.stringPlus("topActivity is ", topActivity));
            ViewGroup viewGroup = (ViewGroup) topActivity.findViewById(android.R.id.content);
            if (viewGroup != null) {
                // Posted so the banner is added on the content view's UI thread after the current
                // pass.
                viewGroup.post(() -> {
                    NewcomerGuideAdsManager$9$1.addHookView(viewGroup);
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
        // The tag prevents stacked banners: if one is already attached, nothing is added or
        // animated.
        View findViewWithTag = viewGroup.findViewWithTag("<tag_hookview>");
        objectRef.element = findViewWithTag;
        if (findViewWithTag != null) {
            Log.w("AdsManager", "hookView is present!");
            return;
        }
        // Banner width is 0.6690141 of the screen width, e.g. 1080 px gives about 722 px.
        float screenWidth = ((float) ScreenSize.screenWidth()) * 0.6690141f;
        TextView textView = new TextView(AppHost.getContext());
        float f = screenWidth;
        textView.setBackgroundColor(-65536);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DisplayUnits.dpToPx(1.0f), -3355444);
        gradientDrawable.setColor(Color.argb(190, 255, 255, 255));
        // Radii go top-left, top-right, bottom-right, bottom-left, so only the right corners are
        // rounded, by 20 dp.
        gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, DisplayUnits.dpToPx(20.0f), DisplayUnits.dpToPx(20.0f), DisplayUnits.dpToPx(20.0f), DisplayUnits.dpToPx(20.0f), 0.0f, 0.0f});
        Unit callbackResult = Unit.INSTANCE;
        textView.setBackground(gradientDrawable);
        textView.setX(-f);
        textView.setTextSize(2, 14.0f);
        textView.setGravity(17);
        SpanBuilder of = SpanBuilder.of((TextView) textView);
        of.append("\u89c2\u770b\u5b8c\u6574\u89c6\u9891\u89e3\u9501");
        of.setColor(-12303292);
        of.setSize(14, true);
        of.append(" VIP ");
        of.newSpan();
        of.setColor(-12303292);
        of.setSize(16, true);
        of.append("\u529f\u80fd");
        of.setColor(-12303292);
        of.setSize(14, true);
        of.build();
        textView.setPadding(textView.getPaddingLeft(), DisplayUnits.dpToPx(10.0f), textView.getPaddingRight(), DisplayUnits.dpToPx(10.0f));
        Unit callbackResult2 = Unit.INSTANCE;
        objectRef.element = textView;
        textView.setTag("<tag_hookview>");
        ViewGroup viewGroup2 = viewGroup;
        // The width is truncated to whole pixels and the height wraps the text.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) f, -2);
        params.topMargin = DisplayUnits.dpToPx(40.0f);
        Unit callbackResult3 = Unit.INSTANCE;
        viewGroup2.addView((View) objectRef.element, params);
        ((View) objectRef.element).bringToFront();
        // Slides in from minus the screen width to 0 over 4 seconds. It then stays for 6 seconds
        // before sliding out.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(objectRef.element, "translationX", new float[]{-((float) ScreenSize.screenWidth()), 0.0f});
        ofFloat.setDuration(4000);
        Intrinsics.checkNotNullExpressionValue(ofFloat, "");
        // Only the end of the slide-in schedules the slide-out. A cancelled slide-in leaves the
        // banner on screen.
        ofFloat.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                View hookView = objectRef.element;
                Intrinsics.checkNotNullExpressionValue(hookView, "hookView");
                ((View) hookView).postDelayed(new NewcomerGuideAdsManager$9$1$2_(objectRef, viewGroup), 6000);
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
