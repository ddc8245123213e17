/*
 * Maps each hide mode to the ImmersionBar BarHide value that StatusBarHelper.hideBar passes on.
 */
package app.ui.bar;

import com.gyf.immersionbar.BarHide;

/**
 * Which system bars StatusBarHelper hides.
 */
public enum BarHideMode {
    FLAG_HIDE_BAR(BarHide.FLAG_HIDE_BAR);

    final BarHide barHide;

    BarHideMode(BarHide barHide) {
        this.barHide = barHide;
    }
}
