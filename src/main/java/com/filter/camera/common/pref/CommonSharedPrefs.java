/*
 * Static one-call access to a private shared-preferences file, which is opened by its name on each
 * call. A key that is absent reads as the given default.
 */
package com.filter.camera.common.pref;

import android.content.Context;

/**
 * Reads and writes one value in a named shared-preferences file: (file, context, key, value).
 */
public final class CommonSharedPrefs {

    private CommonSharedPrefs() {
    }

    public static boolean getBoolean(String pref, Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String pref, Context context, String key, boolean value) {
        // apply() writes to disk in the background, but the value in memory changes at once, so a
        // getBoolean right after sees it.
        context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putLong(String pref, Context context, String key, long value) {
        context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
