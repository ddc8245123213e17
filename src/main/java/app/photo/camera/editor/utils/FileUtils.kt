package app.photo.camera.editor.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.util.UUID

/** Output paths of the photo editor (its cache, the gallery's pictures folder) and file copies. */
object FileUtils {
    fun createOutputPath(context: Context, ext: String): String =
        File(File(context.cacheDir, "limpid").apply { mkdirs() }, UUID.randomUUID().toString() + ext).absolutePath

    fun createGalleryOutputPath(context: Context, ext: String): String {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera").apply { mkdirs() }
        return File(dir, "IMG_" + System.currentTimeMillis() + ext).absolutePath
    }

    /** False when the source is missing or the copy fails. */
    fun copyFile(context: Context, from: String, to: String): Boolean = try {
        File(from).copyTo(File(to), overwrite = true)
        true
    } catch (e: Exception) {
        false
    }
}
