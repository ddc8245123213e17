package app.ads.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Draws an effect's result: the result image saved under its key (a file path), and a blurred copy of it
 * (scaled down by the radius and back up).
 */
public final class CartoonRenderer {
    public Bitmap render(Activity activity, String key) {
        return key == null ? null : BitmapFactory.decodeFile(key);
    }

    public Bitmap blur(Activity activity, Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / radius),
                Math.max(1, bitmap.getHeight() / radius), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
