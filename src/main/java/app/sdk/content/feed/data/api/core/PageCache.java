package app.sdk.content.feed.data.api.core;

import android.content.Context;

import app.sdk.content.feed.data.disk.DiskCache;

/** The pages kept on disk, each with the time it was stored. */
public final class PageCache {

    public static final PageCache INSTANCE = new PageCache();

    private static final String PREFS = "feed_page_cache";

    private PageCache() {
    }

    /** When the page under key was stored, or -1 when there is none. */
    public long getTimestamp(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(String.valueOf(key), -1L);
    }

    public void put(Context context, String key, String json) {
        if (DiskCache.getInstance(context).put(String.valueOf(key), json)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong(String.valueOf(key), System.currentTimeMillis()).apply();
        }
    }
}
