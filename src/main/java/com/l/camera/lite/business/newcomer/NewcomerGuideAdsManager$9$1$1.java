package com.l.camera.lite.business.newcomer;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Removes the hook view from its container when the slide-out ends. Cancel does nothing, so a
 * cancelled animation leaves the view attached.
 */
public final class NewcomerGuideAdsManager$9$1$1 implements Animator.AnimatorListener {
    public NewcomerGuideAdsManager$9$1$1(ViewGroup viewGroup, Ref.ObjectRef<View> objectRef) {
        this.group = viewGroup;
        this.hookView = objectRef;
    }
    public final Ref.ObjectRef<View> hookView;
    public final ViewGroup group;

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animator");
        // The ref is read at end time, so whatever view it holds then is removed.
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
