package app.camera.module.ui.complete.presenter;

import app.camera.module.ui.complete.view.AdRequest;
import app.core.module.data.model.CanvasView;
import app.ui.core.base.common.compat.PresenterActivity;

/** Runs the result page: the saved picture, the template feed and where the page's buttons lead. */
public interface CompletePresenter extends PresenterActivity.Presenter<AdRequest> {

    void loadPage(String imagePath, String cachePath, CanvasView statistic);

    /** Loads the feed's first page. */
    void refresh();

    /** Loads the feed anew, as it is now. */
    void reloadPage();

    void shareWithWatermark();

    /** "Again": makes another picture of the same kind. */
    void retry();

    void showMenu();

    void selectTemplate(String id);

    void loadMore();
}
