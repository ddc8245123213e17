package app.lib.common.ad.helper;

import android.graphics.Bitmap;

import app.ads.dialog.BitmapTools;

/** Turns a photo from the album into the effect's own bitmap. */
public final class CartoonFilter {
    public static final CartoonFilter INSTANCE = new CartoonFilter();

    public Bitmap apply(Bitmap bitmap) {
        return BitmapTools.INSTANCE.normalize(bitmap);
    }
}
