package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;


/**
 * The Fragment is composed of a LayoutInflater to provide its own layout inflation mechanism. Do
 * the layout inflation in {@link #initViews(Bundle)} using {@link #inflateLayout(int)}. Use {@link
 * #setRootView(View)} to give the root view to the fragment. Obtain the views in the XML file
 * using {@link #findView(int)}
 */
public class ViewFragment extends BaseFragment {

    public View rootView;
    public Context appContext;
    public LayoutInflater inflater;
    public ViewGroup container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context stays valid after the activity is destroyed.
        appContext = getActivity().getApplicationContext();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;

        initViews(savedInstanceState);
        // If initViews set no root view, the superclass's view is returned instead.
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references, because the fragment instance can outlive its view
        // hierarchy.
        rootView = null;
        inflater = null;
        container = null;
    }

    public void initViews(Bundle savedInstanceState) {
    }

    public final <T extends View> T findView(@IdRes int id) {
        View rootView = this.rootView;
        return rootView == null ? null : rootView.findViewById(id);
    }

    public Context getAppContext() {
        return appContext;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void inflateLayout(int layoutId) {
        // Valid only from onCreateView until onDestroyView, while inflater is set. attachToRoot is
        // false because the fragment manager attaches the view.
        setRootView(inflater.inflate(layoutId, container, false));
    }
}
