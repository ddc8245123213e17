package app.ui.core.base.common.compat;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens: a FragmentActivity that holds the screen's presenter, attaches the
 * screen to it and detaches it when the screen is destroyed.
 */
public abstract class PresenterActivity extends FragmentActivity {

    /** A presenter that works for one view at a time. */
    public interface Presenter<V> {
        void attachView(V view);

        void detachView();
    }

    private Presenter<?> presenter;

    @SuppressWarnings("unchecked")
    public <V> void bindPresenter(Presenter<V> presenter) {
        this.presenter = presenter;
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
