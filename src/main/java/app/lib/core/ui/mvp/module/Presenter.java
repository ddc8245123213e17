package app.lib.core.ui.mvp.module;

import app.lib.core.ui.mvp.BaseView;

/** A presenter and the screen it works for (none once detached). */
public class Presenter {
    private BaseView view;

    public void attachView(BaseView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public BaseView getView() {
        return view;
    }
}
