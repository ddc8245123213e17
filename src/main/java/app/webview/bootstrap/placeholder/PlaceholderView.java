/*
 * Empty page view over PageModel: its layout id of 0 makes inflateView return null without calling
 * onViewInflated, and its drag height is fixed at 0.
 */
package app.webview.bootstrap.placeholder;

import android.view.View;

import app.webview.bootstrap.CanvasView;
import app.webview.model.PageModel;
import app.webview.page.AdRequest;

/**
 * placeholder view
 */

public class PlaceholderView extends CanvasView<PageModel> {

    public PlaceholderView(AdRequest binding) {
        this.binding = binding;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onViewInflated() {
    }

    @Override
    public int computeDragHeight(View parent) {
        return 0;
    }
}
