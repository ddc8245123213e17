/*
 * Exposes a single process-wide DeepLinkHandler through static entry points that forward to the
 * Companion instance. navigate and isDeepLink first pass the link through rewriteDeepLink, which
 * maps several legacy package prefixes onto the current one, and then hand it to the stored
 * handler; toUri hands its path to the handler as given. The handler must be installed with
 * setNavigationObject before navigate, isDeepLink, toUri or normalizePath run, or they throw
 * UninitializedPropertyAccessException. normalizePath drops the scheme and authority of a
 * recognised deep link and keeps only its path and query.
 */
package app.navigation.deeplink;

import android.content.Context;
import android.net.Uri;

import app.core.common.navigation.router.DeepLinkHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DeepLinkNavigator {

    /**
     * The one Companion instance that the static wrappers below forward their calls to.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Volatile, so a handler stored on one thread is seen by readers on other threads without
     * further locking; it stays null until a handler is installed.
     */
    public static volatile DeepLinkHandler deepLinkNavigationObject;

    public static final DeepLinkHandler getDeepLinkNavigationObject() {
        return deepLinkNavigationObject;
    }

    public static final void setDeepLinkNavigationObject(DeepLinkHandler deepLinkNavigationObject) {
        DeepLinkNavigator.deepLinkNavigationObject = deepLinkNavigationObject;
    }

    public static final void navigate(String deepLink, Context context, String rootDeepLink) {
        Companion.navigate(deepLink, context, rootDeepLink);
    }

    public static final boolean isDeepLink(String deepLink) {
        return Companion.isDeepLink(deepLink);
    }

    public static final class Companion {

        public Companion() {
        }

        // rootDeepLink falls back to null when bit 4 of the mask is set
        public static void navigate$default(Companion companion, String deepLink, Context context, String rootDeepLink, int mask, Object marker) {
            companion.navigate(deepLink, context, (mask & 4) != 0 ? null : rootDeepLink);
        }

        public final String normalizePath(String path) {
            Intrinsics.checkNotNullParameter(path, "path");
            if (!isDeepLink(path)) {
                return path;
            }
            Uri uriParse = Uri.parse(path);
            Intrinsics.checkNotNullExpressionValue(uriParse, "parse(path)");
            String query = uriParse.getQuery();
            // An empty query is treated like a missing one, so no bare trailing "?" is ever added.
            if (query == null || query.length() == 0) {
                return uriParse.getPath();
            }
            String path2 = uriParse.getPath();
            StringBuilder sb = new StringBuilder();
            sb.append(path2);
            sb.append("?");
            sb.append(uriParse.getQuery());
            return sb.toString();
        }

        public final boolean isDeepLink(String deepLink) {
            Intrinsics.checkNotNullParameter(deepLink, "deepLink");
            DeepLinkHandler handler = DeepLinkNavigator.getDeepLinkNavigationObject();
            if (handler != null) {
                // The rewrite runs before canHandle, so links with a legacy prefix are judged as
                // if they carried the current prefix.
                return handler.canHandle(rewriteDeepLink(deepLink));
            }
            Intrinsics.throwUninitializedPropertyAccessException("sDeepLinkNavigationObject");
            // The call above always throws; this throw only satisfies the compiler's need for a
            // return or a throw on this path.
            throw null;
        }

        // Maps deep links of the other package prefixes onto the current one
        public final String rewriteDeepLink(String deepLink) {
            Intrinsics.checkNotNullParameter(deepLink, "deepLink");
            // Blank links and links already using the current prefix come back unchanged. Prefixes
            // are tested in order and the first match wins. Its replace swaps every occurrence of
            // that prefix in the string, not just the leading one.
            if (!StringsKt.isBlank(deepLink) && !StringsKt.startsWith(deepLink, "com.talleno.cameraaccts", false)) {
                if (StringsKt.startsWith(deepLink, "com.swifthawk.picku.free", false)) {
                    return StringsKt.replace(deepLink, "com.swifthawk.picku.free", "com.talleno.cameraaccts", false);
                }
                if (StringsKt.startsWith(deepLink, "com.ptu.photoeditor", false)) {
                    return StringsKt.replace(deepLink, "com.ptu.photoeditor", "com.talleno.cameraaccts", false);
                }
                if (StringsKt.startsWith(deepLink, "cn.xinlv.photoeditor", false)) {
                    return StringsKt.replace(deepLink, "cn.xinlv.photoeditor", "com.talleno.cameraaccts", false);
                }
                if (StringsKt.startsWith(deepLink, "com.nipai", false)) {
                    return StringsKt.replace(deepLink, "com.nipai", "com.talleno.cameraaccts", false);
                }
                if (StringsKt.startsWith(deepLink, "cn.xiuying.photoeditor.free", false)) {
                    return StringsKt.replace(deepLink, "cn.xiuying.photoeditor.free", "com.talleno.cameraaccts", false);
                }
                if (StringsKt.startsWith(deepLink, "cn.tuka", false)) {
                    return StringsKt.replace(deepLink, "cn.tuka", "com.talleno.cameraaccts", false);
                }
                // Fallback for any other link: every occurrence of this prefix anywhere in the
                // string is replaced, and a link without it is returned as it was.
                return StringsKt.replace(deepLink, "cn.swifthawk.picku.free", "com.talleno.cameraaccts", false);
            }
            return deepLink;
        }

        public final void navigate(String deepLink, Context context, String rootDeepLink) {
            Intrinsics.checkNotNullParameter(deepLink, "deepLink");
            Intrinsics.checkNotNullParameter(context, "context");
            DeepLinkHandler handler = DeepLinkNavigator.deepLinkNavigationObject;
            if (handler != null) {
                // Goes through the handler's default-argument bridge, passing the rewritten link
                // and the caller's rootDeepLink, which may be null.
                DeepLinkHandler.DefaultImpls.navigate$default(handler, context, rewriteDeepLink(deepLink), -1, rootDeepLink, false, 16, null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sDeepLinkNavigationObject");
                throw null;
            }
        }

        /**
         * Synchronized on the Companion, so concurrent installs are serialised. The plain static
         * setter above writes the same field without taking this lock.
         */
        public final synchronized void setNavigationObject(DeepLinkHandler navObject) {
            Intrinsics.checkNotNullParameter(navObject, "navObject");
            DeepLinkNavigator.setDeepLinkNavigationObject(navObject);
        }

        public final Uri toUri(String path) {
            Intrinsics.checkNotNullParameter(path, "path");
            DeepLinkHandler handler = DeepLinkNavigator.deepLinkNavigationObject;
            if (handler != null) {
                // The path is not rewritten here, unlike in navigate and isDeepLink.
                return handler.toUri(path);
            }
            Intrinsics.throwUninitializedPropertyAccessException("sDeepLinkNavigationObject");
            throw null;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
