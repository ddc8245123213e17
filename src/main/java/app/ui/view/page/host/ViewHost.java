package app.ui.view.page.host;

/** What holds a page view. */
public interface ViewHost {
}
