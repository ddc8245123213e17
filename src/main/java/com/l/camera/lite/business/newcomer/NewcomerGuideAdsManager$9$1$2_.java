package com.l.camera.lite.business.newcomer;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import app.common.utils.ui.ScreenSize;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Slides the hook view off to the left over 3 seconds, speeding up as it goes, then removes it
 * from the group when the animation ends.
 */
public final class NewcomerGuideAdsManager$9$1$2_ implements Runnable {
    public NewcomerGuideAdsManager$9$1$2_(Ref.ObjectRef<View> objectRef, ViewGroup viewGroup) {
        this.hookView = objectRef;
        this.group = viewGroup;
    }

    public final Ref.ObjectRef<View> hookView;
    public final ViewGroup group;

    @Override
    public final void run() {
        // The end point is minus the full screen width. The view is narrower (about 67% of the
        // screen), so it ends wholly past the left edge.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.hookView.element, "translationX", new float[]{0.0f, -((float) ScreenSize.screenWidth())});
        ofFloat.setDuration(3000);
        ofFloat.setInterpolator(new AccelerateInterpolator());
        Intrinsics.checkNotNullExpressionValue(ofFloat, "");
        NewcomerGuideAdsManager$9$1$1 listener = new NewcomerGuideAdsManager$9$1$1(this.group, this.hookView);
        ofFloat.addListener(listener);
        ofFloat.start();
    }
}
