package app.core.common.navigation.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * The app's link handler: a link xapplink://photoapp.example/&lt;page&gt; opens the screen of this app whose
 * intent filter in the manifest declares it (action VIEW, scheme xapplink, host photoapp.example, path
 * /&lt;page&gt;). A bare page ("collage" or "/collage") stands for that link.
 */
public final class ManifestLinkHandler implements DeepLinkHandler {

    public static final String SCHEME = "xapplink";
    public static final String HOST = "photoapp.example";
    /** The extra that hands on the page a screen was opened from. */
    public static final String EXTRA_FROM = "form_source";

    private final Context context;

    public ManifestLinkHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean canHandle(String link) {
        return resolve(link) != null;
    }

    @Override
    public Uri toUri(String link) {
        Uri uri = Uri.parse(link);
        if (uri.getScheme() != null) return uri;
        return Uri.parse(SCHEME + "://" + HOST + "/" + (link.startsWith("/") ? link.substring(1) : link));
    }

    @Override
    public void navigate(Context from, String link, int requestCode, String rootDeepLink, boolean newTask) {
        Intent intent = resolve(link);
        if (intent == null) {
            Log.w("DeepLink", "No screen in this build declares " + link);
            return;
        }
        if (rootDeepLink != null) intent.putExtra(EXTRA_FROM, rootDeepLink);
        if (newTask || !(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (requestCode >= 0 && from instanceof Activity) {
            ((Activity) from).startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }

    /** The intent for the declaring screen, or null when the link is not the app's or no screen declares it. */
    private Intent resolve(String link) {
        if (link == null || link.trim().isEmpty()) return null;
        Uri uri = toUri(link);
        if (!SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost())) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(context.getPackageName());
        ComponentName screen = intent.resolveActivity(context.getPackageManager());
        return screen == null ? null : intent.setComponent(screen);
    }
}
