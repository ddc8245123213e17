/*
 * Maps the EXIF orientation tag of the photo at a path to 90, 180 or 270 degrees; a normal,
 * missing, mirrored or any other value gives 0.
 */
package app.core.faceapp.image.exif;

import android.media.ExifInterface;

/** Reads a photo's EXIF orientation as degrees to rotate it by. */
public final class ExifRotation {
    public static int getRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A file that cannot be opened or read also gives 0 instead of an error.
            return 0;
        }
    }
}
