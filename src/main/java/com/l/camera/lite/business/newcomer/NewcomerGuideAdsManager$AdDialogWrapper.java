package com.l.camera.lite.business.newcomer;

import app.common.ApiResponse.LoadingDialog;

// Exposes a LoadingDialog through the AdDialog interface.
public final class NewcomerGuideAdsManager$AdDialogWrapper implements NewcomerGuideAdsManager.AdDialog {
        /**
         * Each method forwards to this response unchanged. The wrapper keeps no state, so
         * isShowing always reflects the wrapped dialog.
         */
        public final LoadingDialog dialog;

        public NewcomerGuideAdsManager$AdDialogWrapper(LoadingDialog dialog) {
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
