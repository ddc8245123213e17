/*
 * Empties the app's cache directory by deleting every entry in it depth first, while the directory
 * itself stays in place.
 */
package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache folder.
 */
public final class CacheHelper {

    private CacheHelper() {
    }

    public static void clear(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) return;
        for (File file : files) delete(file);
    }

    /**
     * Children are removed first because File.delete does not remove a non-empty directory; a
     * plain file lists as null and is deleted directly.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
