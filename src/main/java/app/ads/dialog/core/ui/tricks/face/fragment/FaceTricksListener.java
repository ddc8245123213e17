/*
 * Listener that receives the tricks presenter on a response, and a separate retry call.
 */
package app.ads.dialog.core.ui.tricks.face.fragment;

import app.ads.dialog.core.ui.tricks.face.presenter.FaceTricksPresenter;

public interface FaceTricksListener {
    void onResponse(FaceTricksPresenter presenter);

    void onRetry();
}
