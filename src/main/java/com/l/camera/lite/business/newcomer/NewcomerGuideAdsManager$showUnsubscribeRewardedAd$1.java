package com.l.camera.lite.business.newcomer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import sdk.sdk.rewarded.common.request.AdRequest;

// Dismisses the dialog and cancels the request once the owner is destroyed.
public final class NewcomerGuideAdsManager$showUnsubscribeRewardedAd$1 implements LifecycleEventObserver {
        public final NewcomerGuideAdsManager.AdDialog dialog;
        public final AdRequest adRequest;

        public NewcomerGuideAdsManager$showUnsubscribeRewardedAd$1(NewcomerGuideAdsManager.AdDialog adDialog, AdRequest adRequest) {
            this.dialog = adDialog;
            this.adRequest = adRequest;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Remove itself before cleanup so ON_DESTROY is handled once and the lifecycle
                // stops referencing the dialog and request.
                source.getLifecycle().removeObserver(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Runs even when the dialog was already hidden, so the request is cancelled on
                // every destroy.
                adRequest.cancel();
            }
        }
    }
