/*
 * Sets each given placeholder view's height to the status bar height read from the fragment's
 * activity, so content under the bar starts below it.
 */
package app.ui.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.core.StatusBarHelper;

/** Gives a fragment's status-bar placeholder views the status bar's height. */
public final class StatusBarViews {
    public static void fitHeight(Fragment fragment, View[] views) {
        if (fragment.getActivity() == null) return;
        int height = StatusBarHelper.getStatusBarHeight(fragment.getActivity());
        // Null entries and views without layout params are skipped rather than failing.
        for (View view : views) {
            if (view == null) continue;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                view.setLayoutParams(lp);
            }
        }
    }
}
