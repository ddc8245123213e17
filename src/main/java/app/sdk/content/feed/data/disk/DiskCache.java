/*
 * Reads and writes UTF-8 text files in a "feed" folder under the app cache directory, naming each
 * file after its key. One shared instance serves all callers and is rebuilt when a context with
 * another cache directory asks for it.
 */
package app.sdk.content.feed.data.disk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Texts kept under a key in the app's cache folder "feed". */
public final class DiskCache {

    private static DiskCache instance;

    private final File folder;

    private DiskCache(Context context) {
        folder = new File(context.getCacheDir(), "feed");
    }

    public static synchronized DiskCache getInstance(Context context) {
        // The folder's parent is the cache directory it was built from, so a context with a
        // different cache directory replaces the shared instance.
        if (instance == null || !instance.folder.getParentFile().equals(context.getCacheDir())) {
            instance = new DiskCache(context);
        }
        return instance;
    }

    /** The text under key, or null. */
    public String get(String key) {
        try {
            // Any read failure, a missing file included, gives null.
            return new String(Files.readAllBytes(file(key).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean put(String key, String value) {
        try {
            // The folder may not exist yet, so it is created on every put; if creation fails, the
            // write fails and put returns false.
            folder.mkdirs();
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private File file(String key) {
        // Each character outside letters, digits, '_', '.' and '-' becomes '_', so "a/b" is stored
        // in the file "a_b".
        return new File(folder, key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }
}
