package app.core.common.util.overlay;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Records the overlays shown, in the shared preferences "overlay": the page of the last one shown
 * (lastPageId) and how often each page's overlay was shown (count_&lt;pageId&gt;).
 */
public final class OverlayHistory {

    public static final OverlayHistory instance = new OverlayHistory();

    private OverlayHistory() {
    }

    public void recordOverlay(Overlay overlay) {
        SharedPreferences prefs = Utils.getApp().getSharedPreferences("overlay", Context.MODE_PRIVATE);
        String key = "count_" + overlay.getPageId();
        prefs.edit().putString("lastPageId", overlay.getPageId()).putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
