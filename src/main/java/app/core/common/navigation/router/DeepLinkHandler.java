package app.core.common.navigation.router;

import android.content.Context;
import android.net.Uri;

/**
 * Resolves the app's links to its screens; DeepLinkNavigator forwards to the one set at start.
 */
public interface DeepLinkHandler {

    boolean canHandle(String link);

    Uri toUri(String link);

    /**
     * Opens the screen of the link. A requestCode of 0 or more starts it for a result (from an Activity);
     * rootDeepLink is handed on as the opened screen's source; newTask starts it in a new task.
     */
    void navigate(Context context, String link, int requestCode, String rootDeepLink, boolean newTask);

    final class DefaultImpls {

        private DefaultImpls() {
        }

        // Bits 4, 8 and 16 of the mask put the defaults for requestCode, rootDeepLink and newTask
        public static void navigate$default(DeepLinkHandler handler, Context context, String link, int requestCode,
                                            String rootDeepLink, boolean newTask, int mask, Object marker) {
            handler.navigate(context, link, (mask & 4) != 0 ? -1 : requestCode, (mask & 8) != 0 ? null : rootDeepLink,
                    (mask & 16) == 0 && newTask);
        }
    }
}
