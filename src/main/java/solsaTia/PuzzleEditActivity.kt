/*
 * Reads the photo paths, piece count, layout index and type from the intent. It draws the collage
 * on a background executor, then on the UI thread shows it and enables Save, or shows a failure
 * toast. Save writes the collage bitmap through the media store on the background executor, looks
 * up the saved file's path, and passes that path, the type and the photo count to
 * CompleteActivity. The collage field is the state shared by drawing and saving.
 */
package solsaTia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import app.ui.base.BaseActivity
import bolts.Task
import com.filter.camera.common.AppExecutors
import com.filter.camera.lite.puzzle.ThemeProvider
import com.filter.camera.util.ToastHelper

/**
 * The collage screen: lays the photos of photo_path out as one square image in the layout theme_id of the layouts
 * for piece_size photos, with a border around each photo for type 0, shows it, and saves it to the gallery, then
 * opens the result page on the saved file.
 */
class PuzzleEditActivity : BaseActivity() {

    private var collage: Bitmap? = null
    private var collageView: ImageView? = null
    private var saveButton: View? = null
    private var pieceCount = 0

    override fun getLayoutResId(): Int = R.layout.activity_puzzle_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        collageView = findViewById(R.id.puzzle_edit_image)
        saveButton = findViewById(R.id.puzzle_edit_save)
        // Save stays off until the collage has been drawn.
        saveButton?.isEnabled = false
        saveButton?.setOnClickListener { save() }
        val paths = intent.getStringArrayListExtra("photo_path").orEmpty()
        // piece_size defaults to the number of paths; it picks the list of layouts, and theme_id
        // indexes into that list.
        val pieceSize = intent.getIntExtra("piece_size", paths.size)
        val theme = ThemeProvider.getThemes(pieceSize)[intent.getIntExtra("theme_id", 0)]
        // type defaults to 1, meaning no border; only type 0 adds BORDER.
        val border = if (intent.getIntExtra("type", 1) == 0) BORDER else 0
        // The count reported later is the smaller of the two; for example, piece_size 4 with 3
        // paths gives 3.
        pieceCount = minOf(pieceSize, paths.size)
        // Only the first pieceSize paths are decoded. One unreadable photo makes decode throw, the
        // task faults, and the load-failed toast appears.
        Task.call({ theme.draw(paths.take(pieceSize).map { decode(it) }, SIZE, border) }, AppExecutors.background())
            .continueWith({ task ->
                if (!isFinishing) {
                    if (task.isFaulted) {
                        ToastHelper.show(this, R.string.puzzle_load_failed)
                    } else {
                        collage = task.result
                        collageView?.setImageBitmap(collage)
                        saveButton?.isEnabled = true
                    }
                }
            }, Task.UI_THREAD_EXECUTOR)
    }

    /** The photo, decoded at the smallest power-of-two reduction that still covers the collage. */
    private fun decode(path: String): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sampleSize = 1
        // The size halves while the halved longer side still reaches SIZE. For a 4000-pixel side:
        // 4000/2=2000 passes, 4000/4=1000 is below 1080, so sampleSize ends at 2. If the bounds
        // cannot be read, the loop does not run.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= SIZE) sampleSize *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IllegalArgumentException("Not an image: $path")
    }

    private fun save() {
        val image = collage ?: return
        // insertImage returns the new Uri as text, or null; null skips the path lookup, so the
        // result is null.
        Task.call({ MediaStore.Images.Media.insertImage(contentResolver, image, "collage_${System.currentTimeMillis()}", null)?.let { savedFile(Uri.parse(it)) } }, AppExecutors.background())
            .continueWith({ task ->
                val path = if (task.isFaulted) null else task.result
                ToastHelper.show(this, if (path == null) R.string.puzzle_save_failed else R.string.puzzle_saved)
                if (path != null) {
                    // The type is passed on as a string, with the same default of 1 as in
                    // onCreate.
                    startActivity(Intent(this, CompleteActivity::class.java).putExtra("image_path", path)
                        .putExtra("puzzle_type", intent.getIntExtra("type", 1).toString()).putExtra("picture_count", pieceCount))
                }
            }, Task.UI_THREAD_EXECUTOR)
    }

    /** The file of a picture in the media store, or null. */
    private fun savedFile(uri: Uri): String? =
        contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }

    private companion object {
        /**
         * SIZE is both the size handed to the theme's draw and the target of decode's reduction;
         * BORDER is the border value handed to it for type 0.
         */
        const val SIZE = 1080
        const val BORDER = 12
    }
}
