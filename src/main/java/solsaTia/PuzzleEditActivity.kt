package solsaTia

import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
 * for piece_size photos, with a border around each photo for type 0, shows it, and saves it to the gallery.
 */
class PuzzleEditActivity : BaseActivity() {

    private var collage: Bitmap? = null
    private var collageView: ImageView? = null
    private var saveButton: View? = null

    override fun getLayoutResId(): Int = R.layout.activity_puzzle_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        collageView = findViewById(R.id.puzzle_edit_image)
        saveButton = findViewById(R.id.puzzle_edit_save)
        saveButton?.isEnabled = false
        saveButton?.setOnClickListener { save() }
        val paths = intent.getStringArrayListExtra("photo_path").orEmpty()
        val pieceSize = intent.getIntExtra("piece_size", paths.size)
        val theme = ThemeProvider.getThemes(pieceSize)[intent.getIntExtra("theme_id", 0)]
        val border = if (intent.getIntExtra("type", 1) == 0) BORDER else 0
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
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= SIZE) sampleSize *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IllegalArgumentException("Not an image: $path")
    }

    private fun save() {
        val image = collage ?: return
        Task.call({ MediaStore.Images.Media.insertImage(contentResolver, image, "collage_${System.currentTimeMillis()}", null) }, AppExecutors.background())
            .continueWith({ task ->
                ToastHelper.show(this, if (task.isFaulted || task.result == null) R.string.puzzle_save_failed else R.string.puzzle_saved)
            }, Task.UI_THREAD_EXECUTOR)
    }

    private companion object {
        const val SIZE = 1080
        const val BORDER = 12
    }
}
