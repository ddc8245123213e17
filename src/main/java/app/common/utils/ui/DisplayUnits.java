/*
 * Converts dp to pixels through the library's SizeUtils.
 */
package app.common.utils.ui;

import com.blankj.utilcode.util.SizeUtils;

/** Display unit conversions. */
public final class DisplayUnits {

    private DisplayUnits() {
    }

    public static int dpToPx(float dp) {
        return SizeUtils.dp2px(dp);
    }
}
