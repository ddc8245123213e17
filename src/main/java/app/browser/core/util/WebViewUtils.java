package app.browser.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;

public final class WebViewUtils {

    private WebViewUtils() {
    }

    /** The settings every browser web view starts with. */
    public static void applyWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Hands a download to the app that views its URL; false when there is no activity or no such app. */
    public static boolean handleDownload(Activity activity, String url, String label) {
        if (activity == null) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
