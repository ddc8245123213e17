package app.media.core.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a photo scaled to the given width (and height, when not 0 keeping the photo's proportions). */
public final class BitmapDecoder {
    public static final BitmapDecoder INSTANCE = new BitmapDecoder();

    public Bitmap decodeBitmap(Context context, String path, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || width <= 0) return bitmap;
        int h = height > 0 ? height : Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, h, true);
    }
}
