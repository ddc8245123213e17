/*
 * Base page view that keeps model, binding, host, position, selection and depth in public fields,
 * inflates its layout once from getLayoutId and caches it, and passes back and pause events to
 * ViewDispatcher.
 */
package app.webview.bootstrap;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import app.resources.R;
import app.ui.view.page.host.ViewHost;
import app.webview.page.AdRequest;

public abstract class CanvasView<T> implements BaseView<T> {

    public View rootView;
    public AdRequest binding;
    public ViewHost parent;
    /**
     * Stays -1 until setPosition is called.
     */
    public int position = -1;
    public T model;
    public boolean selected;
    public int depth = 0;

    @Override
    public void setModel(T model) {
        this.model = model;
    }

    @Override
    public T getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setParent(ViewHost parent) {
        this.parent = parent;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public View inflateView(LayoutInflater inflater) {
        // Inflates only on the first call; later calls reuse the cached view but still run
        // onViewInflated each time.
        if (rootView == null) {
            // A layout id of 0 means no view: null is returned and onViewInflated is skipped.
            if (getLayoutId() == 0) {
                return null;
            }
            rootView = inflater.inflate(getLayoutId(), null);
        }
        onViewInflated();
        return rootView;
    }

    @Override
    public void setBinding(AdRequest binding) {
        this.binding = binding;
    }

    @Override
    public AdRequest getBinding() {
        return this.binding;
    }

    @Override
    public boolean onBackPressed() {
        // ViewDispatcher as shown always returns false, so the press is not consumed here.
        return ViewDispatcher.dispatchBackPressed(this);
    }

    @Override
    public int computeDragHeight(View preferredView) {
        Resources res = preferredView.getContext().getResources();
        int percent = res.getInteger(R.integer.drag_min_height_percent);
        // Integer math truncates: a 1000-pixel view at 30 percent gives 300, and a 333-pixel view
        // at 30 percent gives 99.
        return preferredView.getHeight() * percent / 100;
    }

    @Override
    public void onPause() {
        ViewDispatcher.dispatchPause(this);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroyView() {
    }

    public abstract int getLayoutId();
}
