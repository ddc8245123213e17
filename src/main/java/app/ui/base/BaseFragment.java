/*
 * Base fragment lifecycle: onCreate calls onCreateContent, where a subclass calls setContentLayout
 * so that onCreateView can inflate that layout. The released flag, set by release, feeds isAlive
 * and isAttached. onDestroy calls release only when it has not already run.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: a subclass names its layout in onCreateContent through setContentLayout; release
 * (then onRelease) runs once when the fragment is destroyed.
 */
public class BaseFragment extends Fragment {

    private int contentLayout;
    private boolean released;

    public void onCreateContent(Bundle bundle) {
    }

    public final void setContentLayout(int layoutId) {
        this.contentLayout = layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout id of 0 means none was set, so the fragment gets no view.
        return contentLayout == 0 ? null : inflater.inflate(contentLayout, container, false);
    }

    public boolean isAlive() {
        // Stricter than isAttached: this is also false while the fragment is detached or being
        // removed.
        return isAdded() && !isDetached() && !isRemoving() && !released;
    }

    public final boolean isAttached() {
        return isAdded() && !released;
    }

    public void release() {
        released = true;
        onRelease();
    }

    public void onRelease() {
    }

    @Override
    public void onDestroy() {
        if (!released) release();
        super.onDestroy();
    }
}
