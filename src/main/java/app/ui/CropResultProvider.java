package app.ui;

import android.graphics.Bitmap;

/** An edit screen that hands its result to the screen that holds it. */
public interface CropResultProvider {
    Bitmap getCroppedBitmap();
}
