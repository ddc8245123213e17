package app.camera.module.ui.complete.view;

import java.util.List;

import app.camera.module.ui.template.model.TemplateItem;

/** The result page as its presenter sees it. */
public interface CompleteView {

    void showProgress();

    void hideProgress();

    /** The "saved" notice. */
    void showToast();

    void hideToast();

    void showTemplates(List<TemplateItem> list, boolean push);

    void showError(String message);

    void showErrorView();

    /** The first page of the feed: loaded (TRUE) or not, with the server's message if it gave one. */
    void onFeedLoaded(Boolean success, String message);

    /** A further page: TRUE more to come, FALSE no more, null failed with the message. */
    void onLoadResult(Boolean success, String message);

    void refreshPreview();

    void shareImage(String path);

    void openFunction(String functionType);

    void openCamera();

    void openGallery();

    void openMakeHeader(boolean makeHeader);

    void openCollage();

    void exitPage();
}
