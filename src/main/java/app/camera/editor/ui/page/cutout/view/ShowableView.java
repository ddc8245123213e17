package app.camera.editor.ui.page.cutout.view;

/** A view shown or hidden once a result has come back. */
public interface ShowableView {
    void onShow();

    void onHide();
}
