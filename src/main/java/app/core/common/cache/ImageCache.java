package app.core.common.cache;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import app.core.common.data.image.model.CachedImage;

/** The effect images kept in the app's files, each under its key (its file path). */
public final class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    /** The image kept under the key, or null when there is none. */
    public Future<CachedImage> loadBitmap(String key) {
        if (key == null || !new File(key).isFile()) return null;
        return CompletableFuture.supplyAsync(() -> {
            try {
                return new CachedImage(Files.readAllBytes(new File(key).toPath()), null);
            } catch (Exception e) {
                return null;
            }
        });
    }
}
