package app.common.utils.ui;

import com.blankj.utilcode.util.ScreenUtils;

/** Screen sizes. */
public final class ScreenSize {

    private ScreenSize() {
    }

    /** The screen's width in pixels. */
    public static int screenWidth() {
        return ScreenUtils.getScreenWidth();
    }
}
