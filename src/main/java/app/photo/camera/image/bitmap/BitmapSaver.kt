package app.photo.camera.image.bitmap

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Saves the bitmap as a JPEG of the given quality at the path; false when it could not. */
fun saveBitmap(context: Context, bitmap: Bitmap, path: String, quality: Int): Boolean = try {
    FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
} catch (e: Exception) {
    false
}
