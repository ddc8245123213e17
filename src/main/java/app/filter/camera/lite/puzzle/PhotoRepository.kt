package app.filter.camera.lite.puzzle

import android.content.Context
import android.provider.BaseColumns
import android.provider.MediaStore
import java.io.File

/** Reads the device's gallery from MediaStore. */
object PhotoRepository {

    /** The photos directly in the folder [url], newest first. */
    @JvmStatic
    fun fetchPhotos(context: Context, url: String): List<Photo> =
        galleryPaths(context, "${MediaStore.Images.Media.DATA} LIKE ?", arrayOf("$url/%"))
            .filter { File(it).parent == url }
            .map { Photo(it) }

    /** The file paths of the gallery's images that match [selection], newest first; a media store that cannot be read is an error. */
    @JvmStatic
    fun galleryPaths(context: Context, selection: String?, selectionArgs: Array<String>?): List<String> {
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), selection, selectionArgs,
            "${MediaStore.Images.Media.DATE_ADDED} DESC, ${BaseColumns._ID} DESC"
        ) ?: throw IllegalStateException("The media store cannot be read")
        val paths = ArrayList<String>()
        cursor.use { while (it.moveToNext()) it.getString(0)?.let(paths::add) }
        return paths
    }
}
