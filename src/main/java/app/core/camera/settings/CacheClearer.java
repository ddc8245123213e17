/*
 * Two interchangeable entry points that each hand the given context to CacheHelper.clear, so both
 * calls behave identically.
 */
package app.core.camera.settings;

import android.content.Context;

import app.storage.CacheHelper;

/**
 * 缓存清理工具。
 */
public class CacheClearer {
    /** path 参数未使用。 */
    public static void clearCache(Context context, String path) {
        CacheHelper.clear(context);
    }

    /** path 参数未使用。 */
    public static void clearCacheAlt(Context context, String path) {
        CacheHelper.clear(context);
    }
}
