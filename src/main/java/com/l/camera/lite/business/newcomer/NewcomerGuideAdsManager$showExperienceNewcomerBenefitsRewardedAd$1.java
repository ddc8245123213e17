package com.l.camera.lite.business.newcomer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import sdk.sdk.rewarded.common.request.AdRequest;

// Dismisses the dialog and cancels the request once the owner is destroyed.
public final class NewcomerGuideAdsManager$showExperienceNewcomerBenefitsRewardedAd$1 implements LifecycleEventObserver {
        /**
         * Unregister first so this observer handles destroy only once and the finished lifecycle
         * stops holding the dialog and request.
         */
        public final NewcomerGuideAdsManager.AdDialog dialog;
        public final AdRequest adRequest;

        public NewcomerGuideAdsManager$showExperienceNewcomerBenefitsRewardedAd$1(NewcomerGuideAdsManager.AdDialog adDialog, AdRequest adRequest) {
            this.dialog = adDialog;
            this.adRequest = adRequest;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cancel whether or not the dialog was still showing, so a request behind an
                // already hidden dialog is stopped too.
                adRequest.cancel();
            }
        }
    }
