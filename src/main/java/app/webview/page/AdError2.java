/*
 * Static registry of ApiResponse page loaders read by every AdRequest constructor; null
 * registrations are ignored, duplicates collapse under HashSet equality, and only loaders
 * registered before construction are consulted.
 */
package app.webview.page;

import java.util.HashSet;
import java.util.Set;

public class AdError2 {

    public static Set<ApiResponse> factories = new HashSet<>();

    public static void unregisterFactory(ApiResponse factory) {
        factories.remove(factory);
    }

    public static void registerFactory(ApiResponse factory) {
        if (factory != null) {
            factories.add(factory);
        }
    }

    public static Set<ApiResponse> getFactories() {
        return factories;
    }

}
