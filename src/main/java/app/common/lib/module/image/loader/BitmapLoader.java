/*
 * fetch hands a file path to Glide, which decodes it scaled down to fit the screen and reports the
 * bitmap, or null on failure, through Callback. The caller gets nothing back from fetch itself and
 * must wait for the callback. The request is tied to the given context through Glide.with.
 */
package app.common.lib.module.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/** Loads photos from files as bitmaps, through Glide. */
public final class BitmapLoader {

    public interface Callback {
        /** On the main thread; null when the photo could not be read. */
        void onLoaded(Bitmap bitmap);
    }

    private BitmapLoader() {
    }

    public static void fetch(Context context, String path, Callback callback) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // at most the screen's size, never enlarged
        Glide.with(context).asBitmap().load(path).downsample(DownsampleStrategy.CENTER_INSIDE).into(new CustomTarget<Bitmap>(screen.widthPixels, screen.heightPixels) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onLoaded(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoaded(null);
            }

            // Nothing to release here, since the bitmap was already handed to the callback and
            // this target shows it nowhere.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
