/*
 * A process-wide cache of decoded cut-out bitmaps keyed by file path. The cache is an LRU bounded
 * by bytes of pixel data. A miss or a recycled entry is decoded again through Layer and stored.
 */
package app.base.editor.module.cutout.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.drawing.layers.Layer;

/** Cut-out images by file path, decoded on first use and kept while memory allows. */
public final class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();

    /**
     * The budget is one eighth of the maximum heap. For example, a 256 MB heap gives a 32 MB
     * cache, and each bitmap counts its byte count against it.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public synchronized Bitmap getBitmap(String path) {
        Bitmap bitmap = cache.get(path);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = Layer.decodeBitmap(path);
            if (bitmap != null) {
                cache.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
