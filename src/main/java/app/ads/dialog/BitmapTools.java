package app.ads.dialog;

import android.graphics.Bitmap;

/** Turns a decoded photo into a drawable ARGB_8888 bitmap of its own. */
public final class BitmapTools {
    public static final BitmapTools INSTANCE = new BitmapTools();

    public Bitmap normalize(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
