/*
 * Contract for a page view that holds a model, a selection flag and an AdRequest binding, inflates
 * its own View, and receives back, pause, resume and destroy callbacks.
 */
package app.webview.bootstrap;

import android.view.LayoutInflater;
import android.view.View;

import app.webview.page.AdRequest;

public interface BaseView<T> {

    void setModel(T model);

    T getModel();

    boolean isSelected();

    void setSelected(boolean selected);

    View inflateView(LayoutInflater inflater);

    void refresh();

    void setBinding(AdRequest binding);

    AdRequest getBinding();

    boolean onBackPressed();

    void onPause();

    void onResume();

    void onViewInflated();

    void onDestroyView();

    int computeDragHeight(View parent);
}
