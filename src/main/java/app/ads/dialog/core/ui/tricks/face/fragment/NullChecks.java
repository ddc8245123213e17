package app.ads.dialog.core.ui.tricks.face.fragment;

import app.ads.dialog.core.ui.tricks.face.presenter.ApiResponse;

public interface NullChecks {
    void onResponse(ApiResponse apiResponse);

    /**
     * Called after the transformation button is tapped.
     */
    void onRetry();
}
