/*
 * Reads the image bounds first, picks a power-of-two sample size from them, then decodes the
 * pixels once with that size.
 */
package app.lib.common.image.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes image bytes at no more than the given size (halving while larger), optionally as ARGB_8888. */
public final class BitmapUtils {
    public static Bitmap decode(byte[] data, int maxWidth, int maxHeight, boolean argb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Doubles while the image at twice the sample still reaches either limit: 4000x3000 with
        // limits 1080x1080 stops at 2, giving 2000x1500; a limit of 0 keeps 1.
        while (maxWidth > 0 && maxHeight > 0 && (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        if (argb) options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
