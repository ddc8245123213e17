package com.l.camera.lite.business.newcomer;

import app.common.ApiResponse.ApiResponse;

// Exposes an ApiResponse through the AdDialog interface.
public final class NewcomerGuideAdsManager$AdDialogWrapper implements NewcomerGuideAdsManager.AdDialog {
        /**
         * Each method forwards to this response unchanged. The wrapper keeps no state, so
         * isShowing always reflects the wrapped dialog.
         */
        public final ApiResponse dialog;

        public NewcomerGuideAdsManager$AdDialogWrapper(ApiResponse dialog) {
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
