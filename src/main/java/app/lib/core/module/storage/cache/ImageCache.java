/*
 * Writes the bitmap as a JPEG at quality 95 to a new randomly named file in the cache directory
 * and returns its absolute path.
 */
package app.lib.core.module.storage.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/** Saves a bitmap as a JPEG in the app's cache; its path. */
public final class ImageCache {
    public static String saveToCache(Context context, Bitmap bitmap, boolean recycle) throws IOException {
        File file = new File(context.getCacheDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) throw new IOException("not saved");
        }
        // Recycling follows only a successful write; when compress fails the bitmap is left as it
        // is.
        if (recycle) bitmap.recycle();
        return file.getAbsolutePath();
    }
}
