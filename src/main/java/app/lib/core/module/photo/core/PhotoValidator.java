package app.lib.core.module.photo.core;

import android.graphics.Bitmap;

/** Whether a photo can show a face: at least 50 px a side. */
public final class PhotoValidator {
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() >= 50 && bitmap.getHeight() >= 50;
    }
}
