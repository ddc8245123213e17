package app.web.scheme.deeplink.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/** Deep links in web pages: links a web view cannot load, which Android opens instead. */
public final class DeepLinkHelper {

    private DeepLinkHelper() {
    }

    /** The deep link in the url: the url itself unless it is a web address; else null. */
    public static String extractLink(String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return null;
        }
        return url;
    }

    public static void open(Context context, String link) {
        if (TextUtils.isEmpty(link)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device opens this link.
        }
    }
}
