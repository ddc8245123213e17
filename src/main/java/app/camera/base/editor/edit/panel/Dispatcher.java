package app.camera.base.editor.edit.panel;

import app.camera.base.editor.edit.ui.EditPanelController;

public final class Dispatcher {
    private Dispatcher() {
    }

    /** The panel turned to another page: the presenter keeps which. */
    public static void dispatch(EditPanelController controller, int page) {
        controller.presenter.page = page;
    }
}
