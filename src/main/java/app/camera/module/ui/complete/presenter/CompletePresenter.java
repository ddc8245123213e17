package app.camera.module.ui.complete.presenter;

import app.camera.module.ui.complete.view.CompleteView;
import app.core.module.data.model.Statistic;
import app.ui.core.base.common.compat.PresenterActivity;

/** Runs the result page: the saved picture, the template feed and where the page's buttons lead. */
public interface CompletePresenter extends PresenterActivity.Presenter<CompleteView> {

    void loadPage(String imagePath, String cachePath, Statistic statistic);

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
