/*
 * Blurs a bitmap by handing it, with the activity and radius unchanged, to a new CartoonRenderer
 * on each call.
 */
package app.lib.common.ad.effect.util;

import android.app.Activity;
import android.graphics.Bitmap;

import app.ads.dialog.CartoonRenderer;

/** A blurred copy of a bitmap. */
public final class BlurUtils {
    public static Bitmap blur(Activity activity, Bitmap bitmap, int radius) {
        return new CartoonRenderer().blur(activity, bitmap, radius);
    }
}
