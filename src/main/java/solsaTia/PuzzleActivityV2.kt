/*
 * Lets the user pick photos for a collage and hands the chosen paths to PuzzleEditActivity. Photo
 * folders are loaded on a background executor and shown in a PhotoDisplayView. Each pick is posted
 * through ActivityHandler to a Glide thumbnail load. The selection is held in four collections:
 * photos, thumbnails, the path-to-thumbnail map and paths. They change together: thumbnails are
 * added only when the load finishes, and removals from either adapter undo all four. The next
 * button takes the first theme for the selection count and starts the editor. Lifecycle callbacks
 * pause and resume the display, report a page view on start, and reload after request 9000.
 */
package solsaTia

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Continuation
import bolts.Task
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.ui.base.BaseActivity
import com.filter.camera.common.AppExecutors
import app.photo.core.util.device.AppSettings
import com.filter.camera.lite.core.PageAdGate
import app.filter.camera.lite.puzzle.PhotoFolder
import app.filter.camera.lite.puzzle.Photo
import app.filter.camera.lite.puzzle.PhotoAdapter
import com.filter.camera.lite.puzzle.PhotoLoader
import com.filter.camera.lite.puzzle.R
import com.filter.camera.lite.puzzle.ReportProvider
import com.filter.camera.lite.puzzle.ThemeProvider
import com.filter.camera.lite.puzzle.adapter.SelectedPhotoAdapter
import com.filter.camera.lite.puzzle.core.GridTheme
import com.filter.camera.lite.puzzle.template.StripTheme
import com.filter.camera.lite.puzzle.theme.PuzzleTheme
import com.filter.camera.lite.puzzle.theme.style.BorderedGridTheme
import com.filter.camera.util.ToastHelper
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.Callable

class PuzzleActivityV2 : BaseActivity(), PhotoAdapter.SelectListener {

    private val TAG = "PuzzleActivityV2"
    private var handler: ActivityHandler? = null
    /**
     * Set only when the form_source extra is "lock_page"; startEditor then finishes this screen
     * after launching the editor.
     */
    private var isLocker = false
    private var entryGate: PageAdGate = PageAdGate()
    private var fromSource: String? = null
    private var debugEnabled = false
    /**
     * Set in onPause and cleared by loadCollage; onResume resumes the display only while it is
     * set.
     */
    private var isPaused = false
    private var screenWidth = 0

    // ── Photo selection state ──
    private var selectedPhotos = ArrayList<Photo>()
    /**
     * Passed to SelectedPhotoAdapter in setupRecycler, so it is mutated in place, and
     * updateSelectedCount notifies that adapter after each change.
     */
    private var selectedBitmaps = ArrayList<Bitmap>()
    /**
     * Keyed by photo path, so a removal by path or by index can find which thumbnail to drop from
     * selectedBitmaps.
     */
    private var pathBitmapMap: ArrayMap<String, Bitmap> = ArrayMap()
    /**
     * Appended in the same step as selectedPhotos in loadThumbnail, so both lists share indexes;
     * removePhotoAt relies on this.
     */
    private val selectedPaths = ArrayList<String>()
    private var displayAdapter: PhotoAdapter? = null
    private var selectedAdapter: SelectedPhotoAdapter? = null

    // ── Views ──
    private var photoDisplayView: PhotoDisplayView? = null
    private var selectPicLayout: RelativeLayout? = null
    private var selectedPicturesView: RecyclerView? = null
    private var selectedSheetsView: TextView? = null
    private var nextStepView: TextView? = null

    override fun getLayoutResId(): Int = R.layout.activity_puzzle_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = ActivityHandler(this)
        screenWidth = resources.displayMetrics.widthPixels
        // May be replaced by "deeplink" in parseDeepLink, which runs at the end of onCreate,
        // before onStart reports it.
        fromSource = intent.getStringExtra("form_source")
        if ("lock_page" == fromSource) isLocker = true
        if (debugEnabled) Log.d(TAG, "onCreate:fromSource = $fromSource , isFromLocker = $isLocker")
        initViews()
        setupListeners()
        loadCollage()
        parseDeepLink()
    }

    private fun onReloadClick(view: View) = loadCollage()

    private fun loadCollage() {
        isPaused = false
        // When the gate intercepts, loading stops here and the display status is left unchanged;
        // isPaused has already been cleared.
        if (entryGate.intercept(this, "collage_page", true)) return
        photoDisplayView?.setEditDisplayStatus(PhotoDisplayView.EditDisplayStatus.LOADING)
        // PhotoLoader runs on the background executor and the continuation runs on the UI thread;
        // an exception shows up there as a faulted task.
        Task.call(Callable { loadPhotosInBackground() }, AppExecutors.background())
            .continueWith(Continuation { task -> onPhotosLoaded(task) }, Task.UI_THREAD_EXECUTOR)
    }

    private fun loadPhotosInBackground() = PhotoLoader.loadPhotos(this)

    private fun onPhotosLoaded(task: Task<List<PhotoFolder>>) {
        // The load can finish after the activity started finishing, in which case no views are
        // touched.
        if (isFinishing) return
        if (task.isFaulted) {
            photoDisplayView?.setEditDisplayStatus(PhotoDisplayView.EditDisplayStatus.ERROR)
        } else {
            val photos = task.result
            photoDisplayView?.setFragmentManager(supportFragmentManager)
            // A new adapter is built on every load, replacing any previous one along with its
            // selection marks.
            displayAdapter = PhotoAdapter().apply {
                setSelectionCallback { position, layoutPosition, slot ->
                    removeItem(position, layoutPosition, slot)
                }
            }
            displayAdapter?.setEditListener(this)
            displayAdapter?.setItems(photos)
            // When this limit is exceeded, the adapter is expected to call onLimitReached, which
            // shows a toast.
            displayAdapter?.setMaxSelect(resources.getInteger(R.integer.max_pictures_count))
            photoDisplayView?.setEditDisplayAdapter(displayAdapter!!)
            // An empty folder list shows EMPTY_NO_TRY; any folders show DATA.
            if (photos.isEmpty()) photoDisplayView?.setEditDisplayStatus(PhotoDisplayView.EditDisplayStatus.EMPTY_NO_TRY)
            else photoDisplayView?.setEditDisplayStatus(PhotoDisplayView.EditDisplayStatus.DATA)
        }
    }

    private fun setupListeners() {
        photoDisplayView?.setReloadOnclickListener(View.OnClickListener { view -> onReloadClick(view) })
        nextStepView?.setOnClickListener { view -> onNextClick(view) }
    }

    /**
     * Only the first theme returned for the current count is used. A theme that is neither
     * GridTheme nor StripTheme gets theme id 0.
     */
    private fun onNextClick(view: View) {
        // Needs at least one loaded thumbnail, and does nothing when no theme exists for the
        // count; for example, three thumbnails ask getThemes(3).
        if (selectedBitmaps.size == 0) return
        val theme = ThemeProvider.getThemes(selectedBitmaps.size)
        if (theme.size == 0) return
        val obj = theme[0]
        val themeId = when (obj) {
            is GridTheme -> obj.themeId
            is StripTheme -> obj.themeId
            else -> 0
        }
        startEditor(obj, themeId)
    }

    private fun initViews() {
        photoDisplayView = findViewById(R.id.photo_display)
        selectedPicturesView = findViewById(R.id.rcv_selected_pictures)
        selectedSheetsView = findViewById(R.id.tv_selected_sheets)
        nextStepView = findViewById(R.id.tv_next_step)
        selectPicLayout = findViewById(R.id.rl_select_pic)
        // The selected strip starts hidden and appears on the first selection.
        updateEmptyState(true)
        setupRecycler()
    }

    private fun setupRecycler() {
        selectedAdapter = SelectedPhotoAdapter(this, selectedBitmaps)
        selectedPicturesView?.adapter = selectedAdapter
        selectedPicturesView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        selectedPicturesView?.setHasFixedSize(true)
        selectedAdapter?.setOnRemoveListener { index -> removePhotoAt(index) }
    }

    private fun removePhotoAt(index: Int) {
        // An out-of-range index falls back to 0. For example, index 5 with three paths removes the
        // first photo.
        val safeIndex = if (index < 0 || index > selectedPaths.lastIndex) 0 else index
        val path = selectedPaths[safeIndex]
        // The thumbnail is found by path and the photo by index, then the path is removed by
        // value, keeping all four collections aligned.
        val removedBitmap = pathBitmapMap.remove(path)
        selectedBitmaps.remove(removedBitmap)
        val photo = selectedPhotos.removeAt(safeIndex)
        selectedPaths.remove(path)
        // Clears the mark in the grid so it agrees with the strip.
        displayAdapter?.deselectPhoto(photo)
        updateEmptyState(selectedBitmaps.size == 0)
        updateSelectedCount()
        onSelectionChanged()
    }

    override fun onPhotoSelected(photo: Photo, count: Int) {
        // The thumbnail load is posted as message 120 rather than started here, so it runs on a
        // later pass of the handler's looper.
        val msg = Message.obtain()
        msg.what = 120
        msg.obj = photo
        handler?.sendMessage(msg)
        // The strip is shown at once, before the thumbnail arrives.
        updateEmptyState(false)
        // Warms Glide's cache with a screen-width square of the photo.
        Glide.with(this).load(photo.path).preload(screenWidth, screenWidth)
    }

    override fun onPhotoRemoved(photo: Photo, count: Int) {
        // If the thumbnail has not arrived yet, these removals find nothing for this photo and
        // only the count and views are refreshed.
        val removedBitmap = pathBitmapMap.remove(photo.path)
        selectedBitmaps.remove(removedBitmap)
        selectedPhotos.remove(photo)
        selectedPaths.remove(photo.path)
        updateEmptyState(selectedBitmaps.size == 0)
        updateSelectedCount()
        onSelectionChanged()
    }

    override fun onLimitReached() {
        ToastHelper.show(this, R.string.already_reached_limit)
    }

    /** Decodes a small thumbnail of the photo and adds it to the selection once ready. */
    private fun loadThumbnail(photo: Photo) {
        // Requests a 300 by 300 target in RGB_565, which keeps the bitmaps held for the strip
        // small.
        Glide.with(this).asBitmap().load(photo.path)
            .override(300, 300).format(DecodeFormat.PREFER_RGB_565)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // A thumbnail whose photo was unselected meanwhile, or whose path is already
                    // selected, is dropped, so a late or duplicate load never adds it to the lists.
                    if (photo.isSelected && !selectedPaths.contains(photo.path)) {
                        pathBitmapMap.put(photo.path, resource)
                        selectedBitmaps.add(resource)
                        selectedPhotos.add(photo)
                        selectedPaths.add(photo.path)
                        updateSelectedCount()
                        onSelectionChanged()
                    }
                }
            })
    }

    private fun updateSelectedCount() {
        // Requires initViews to have run, since both fields are dereferenced with !!.
        selectedSheetsView!!.text = selectedBitmaps.size.toString()
        selectedAdapter!!.notifyDataSetChanged()
    }

    private fun updateEmptyState(empty: Boolean) {
        // The strip and its surrounding layout are always shown or hidden together.
        selectedPicturesView?.visibility = if (empty) View.GONE else View.VISIBLE
        selectPicLayout?.visibility = if (empty) View.GONE else View.VISIBLE
    }

    // No-op hook called after the selection changes.
    private fun onSelectionChanged() {}

    private fun startEditor(theme: PuzzleTheme, themeId: Int) {
        val intent = Intent(this, PuzzleEditActivity::class.java)
        intent.putExtra("form_source", "collage_page")
        // Paths are passed in selection order, and piece_size below is their count.
        intent.putStringArrayListExtra("photo_path", selectedPaths)
        // The type extra is 0 for BorderedGridTheme themes and 1 for all others.
        if (theme is BorderedGridTheme) intent.putExtra("type", 0) else intent.putExtra("type", 1)
        intent.putExtra("piece_size", selectedPaths.size)
        intent.putExtra("theme_id", themeId)
        intent.putExtra("version", "v2")
        intent.putExtra("is_locker", isLocker)
        startActivity(intent)
        // In the lock-page flow this screen closes once the editor starts.
        if (isLocker) finish()
    }

    override fun onStart() {
        super.onStart()
        reportPageView()
    }

    private fun reportPageView() {
        // Nothing is reported when no reporter is available; a null fromSource is sent as an empty
        // string.
        ReportProvider.getReporter()?.reportPage(
            "collage_page", fromSource.orEmpty(), null, null, 0,
            AppSettings.get(applicationContext).userType(), null
        )
    }

    private fun parseDeepLink() {
        val data = intent?.data ?: return
        // Only the scheme is compared; any other data leaves fromSource as it was.
        if (TextUtils.equals(data.scheme, "xapplink")) fromSource = "deeplink"
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that parseDeepLink and later getIntent calls read the new
        // one.
        setIntent(intent)
        parseDeepLink()
    }

    override fun onResume() {
        super.onResume()
        if (isPaused) photoDisplayView?.resumeDisplay()
    }

    override fun onPause() {
        super.onPause()
        photoDisplayView?.pauseDisplay()
        isPaused = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the held thumbnails and photos when the screen is destroyed.
        pathBitmapMap.clear()
        selectedBitmaps.clear()
        selectedPhotos.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 9000, and only when the gate does not report a block.
        if (requestCode == 9000 && !entryGate.isBlocked(this)) loadCollage()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the main
     * thread's looper. Holding the activity weakly means queued messages do not keep it alive.
     */
    class ActivityHandler(activity: PuzzleActivityV2) : Handler() {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 120) {
                val activity = activityRef.get()
                if (activity != null) {
                    // Only message 120 is handled, and onPhotoSelected always sets its obj to a
                    // Photo; if the activity is already collected, the message is dropped.
                    activity.loadThumbnail(msg.obj as Photo)
                }
            }
        }
    }
}
