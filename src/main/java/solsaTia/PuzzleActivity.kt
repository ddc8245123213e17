/*
 * Builds a photo collage picker: device photos are loaded off the main thread into a PhotoAdapter
 * grid shown by PhotoDisplayView, and each selected photo is decoded into a small bitmap for a
 * horizontal thumbnail strip. Selection goes through ActivityHandler: message 120 starts a Glide
 * decode, and on success the bitmap and path are appended to bitmaps, bitmapsByPath and
 * photoPathList before message 119 refreshes the strip. Removing a photo deletes it from all three
 * collections. Clicking a strip item opens PuzzleEditActivity with the ordered paths. PageAdGate
 * can stop loading before it starts.
 */
package solsaTia

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.ArrayMap
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.filter.camera.lite.puzzle.PhotoAdapter
import app.filter.camera.lite.puzzle.Photo
import app.photo.core.module.model.ThumbnailAdapter
import app.photo.core.module.model.R
import com.filter.camera.lite.puzzle.PhotoLoader
import app.photo.core.module.model.ItemRange
import com.filter.camera.lite.puzzle.ReportProvider
import app.photo.core.module.model.ItemSpacingDecoration
import com.filter.camera.lite.puzzle.theme.style.BorderedGridTheme
import com.filter.camera.lite.core.PageAdGate
import app.ui.base.BaseActivity
import com.filter.camera.util.ToastHelper
import com.filter.camera.common.AppExecutors
import app.photo.core.util.device.AppSettings
import solsaTia.PhotoDisplayView.EditDisplayStatus as Status
import java.lang.ref.WeakReference

/**
 * Registered as the grid adapter's listener, so selection, removal and limit events from
 * PhotoAdapter arrive here.
 */
class PuzzleActivity : BaseActivity(), PhotoAdapter.SelectListener {

    private var editDisplay: PhotoDisplayView? = null
    private var adapter: PhotoAdapter? = null
    /**
     * Used as both sides of the square size when preloading a selected photo.
     */
    private var screenWidth = 0
    /**
     * Read from the launching intent and replaced with "deeplink" for xapplink URIs; a null value
     * is reported as an empty string.
     */
    private var formSource: String? = null
    private var puzzleList: RecyclerView? = null
    private var fl_empty_container: View? = null


    private var handler: ActivityHandler? = null

    private var bitmaps: ArrayList<Bitmap> = ArrayList()  // 用于显示的Bitmap
    private var bitmapsByPath: ArrayMap<String, Bitmap> = ArrayMap()  // 根据路径存的bitmap
    private val photoPathList: ArrayList<String> = ArrayList() // 图片路径列表，同bitmaps的内容
    private var baseAdapter: ThumbnailAdapter? = null

    private var pageAdGate = PageAdGate()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before startLoading so the handler exists once selection callbacks begin.
        handler = ActivityHandler(this)
        screenWidth = resources.displayMetrics.widthPixels
        formSource = intent.getStringExtra("form_source")
        initViews()
        addListener()
        startLoading()
        // Runs after startLoading but before onStart, so trackEnter already reports the deeplink
        // source.
        handleDeepLink()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_puzzle
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmapsByPath.clear()
        bitmaps.clear()
    }

    private fun handleDeepLink() {
        val uri: Uri = intent?.data ?: return
        if (TextUtils.equals(uri.scheme, "xapplink")) {
            formSource = "deeplink"
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, handleDeepLink would keep reading the intent the activity was first
        // created with.
        setIntent(intent)
        handleDeepLink()
    }

    override fun onStart() {
        super.onStart()
        trackEnter()
    }

    private fun trackEnter() {
        ReportProvider.getReporter()
            ?.reportPage(
                "collage_page",
                formSource ?: "",
                null,
                null,
                0,
                AppSettings.get(applicationContext).userType(),
                null
            )
    }

    /**
     * Holds the activity through a weak reference so queued messages don't keep a finished
     * activity alive; message 119 refreshes the strip, 120 loads the thumbnail of the photo in
     * obj.
     */
    private class ActivityHandler(activity: PuzzleActivity) :
        Handler() {
        private val mActivity: WeakReference<PuzzleActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                119 -> {
                    val activity = mActivity.get()
                    activity?.refreshThumbnails()
                }
                120 -> {
                    val activity = mActivity.get()
                    activity?.loadThumbnail(msg.obj as Photo)
                }
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only for request code 9000, and only when the gate no longer blocks this screen.
        if (requestCode == 9000 && !pageAdGate.isBlocked(this)) {
            startLoading()
        }
    }

    private fun startLoading() {
        // When the gate intercepts, nothing is loaded and the display status is left as it was.
        if (pageAdGate.intercept(this, "collage_page", true)) {
            return
        }

        editDisplay?.setEditDisplayStatus(Status.LOADING)
        // loadPhotos runs on the background executor, and the continuation is posted to the UI
        // thread so it can touch views.
        Task.call(
            {
                PhotoLoader.loadPhotos(this@PuzzleActivity)
            },
            AppExecutors.background()
        ).continueWith(
            {
                // Skips all view updates if the activity is finishing by the time loading
                // completes.
                if (!isFinishing) {
                    if (it.isFaulted) {
                        editDisplay?.setEditDisplayStatus(Status.ERROR)
                    } else {
                        val paths = it.result
                        editDisplay?.setFragmentManager(supportFragmentManager)
                        // Each successful load builds a new adapter, but the strip's bitmaps and
                        // photoPathList are not reset here.
                        adapter = PhotoAdapter()
                        adapter?.setEditListener(this@PuzzleActivity)
                        adapter?.setItems(paths)
                        adapter?.setMaxSelect(resources.getInteger(R.integer.max_pictures_count))
                        editDisplay?.setEditDisplayAdapter(adapter!!)
                        // An empty result shows EMPTY_NO_TRY rather than DATA, so the user sees no
                        // retry offer.
                        if (paths.isEmpty()) {
                            editDisplay?.setEditDisplayStatus(Status.EMPTY_NO_TRY)
                        } else {
                            editDisplay?.setEditDisplayStatus(Status.DATA)
                        }
                    }
                }
                // continueWith needs a return value, and this continuation produces none.
                Unit
            },
            Task.UI_THREAD_EXECUTOR
        )
    }


    private fun setEmptyViewVisible(isEmpty: Boolean) {
        fl_empty_container?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        puzzleList?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    override fun onPhotoSelected(photo: Photo, position: Int) {
        // The decode is queued as message 120 instead of starting inline, so it begins on a later
        // pass of the main looper.
        val msg = Message.obtain()
        msg.what = 120
        msg.obj = photo
        handler?.sendMessage(msg)
        // The empty view is hidden at once, before the thumbnail has finished decoding.
        setEmptyViewVisible(false)
        // Warms Glide's cache with a screenWidth×screenWidth load of the same path.
        Glide.with(this)
            .load(photo.path)
            .preload(screenWidth, screenWidth)
    }

    override fun onPhotoRemoved(photo: Photo, position: Int) {
        // If the decode had not finished yet, the map has no entry, so bmp is null and
        // bitmaps.remove(null) removes nothing.
        val bmp = bitmapsByPath.remove(photo.path)
        bitmaps.remove(bmp)
        photoPathList.remove(photo.path)
        // The empty view comes back once the last bitmap is removed.
        setEmptyViewVisible(bitmaps.size == 0)
        refreshThumbnails()
    }

    override fun onLimitReached() {
        ToastHelper.show(this@PuzzleActivity, R.string.already_reached_limit)
    }

    private fun refreshThumbnails() {
        // Posting to the RecyclerView delays the adapter update until after the current message
        // finishes.
        puzzleList?.post { notifyThumbnailsChanged() }
    }

    private fun initViews() {
        editDisplay = findViewById(R.id.photo_display)
        puzzleList = findViewById(R.id.puzzle_list)
        fl_empty_container = findViewById(R.id.fl_empty_container)
        val tvDesc: TextView = findViewById(R.id.tv_empty_desc)
        tvDesc.text = getString(R.string.select_tip)

        baseAdapter = ThumbnailAdapter()
        puzzleList?.adapter = baseAdapter
        puzzleList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        puzzleList?.addItemDecoration(ItemSpacingDecoration(this))
        puzzleList?.setHasFixedSize(true)

        setEmptyViewVisible(true)
    }

    private fun notifyThumbnailsChanged() {
        baseAdapter?.update(ItemRange.of(bitmaps.size), bitmaps)

    }

    private fun addListener() {
        // 样式选择
        baseAdapter?.setOnItemClick { item, pos ->
            val intent = Intent(this@PuzzleActivity, PuzzleEditActivity::class.java)
            intent.putExtra("form_source", "collage_page")
            // The paths are sent in the same order as the thumbnails in the strip.
            intent.putStringArrayListExtra("photo_path", photoPathList)
            // BorderedGridTheme items are sent as type 0 and all others as type 1; theme_id is the clicked
            // position.
            if (item is BorderedGridTheme) {
                intent.putExtra("type", 0)
            } else {
                intent.putExtra("type", 1)
            }
            // Equals the number of photos currently in the strip, for example 3 after three
            // decodes finish.
            intent.putExtra("piece_size", photoPathList.size)
            intent.putExtra("theme_id", pos)
            intent.putExtra("version", "v1")
            startActivity(intent)
        }


        // The reload button reruns startLoading, so it passes through the same gate check.
        editDisplay?.setReloadOnclickListener {
            startLoading()
        }
    }

    private fun loadThumbnail(photo: Photo) {
        val path = photo.path
        // Decodes at about 300×300 in RGB_565, which uses 2 bytes per pixel instead of 4, so
        // 300×300 takes about 180,000 bytes instead of 360,000.
        Glide.with(this).asBitmap()
            .load(path)
            .override(300, 300)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // Items are appended in the order loads finish, which may differ from the
                    // order they were selected. bitmaps and photoPathList must stay index-aligned,
                    // because the edit screen receives the paths in this order. A photo unselected
                    // before its load finished, or already added by an earlier load, is dropped.
                    if (photo.isSelected && !photoPathList.contains(path)) {
                        bitmapsByPath[path] = resource
                        bitmaps.add(resource)
                        photoPathList.add(path)
                        // The strip is refreshed through message 119 rather than directly, so it
                        // uses the same path as the handler's other refreshes.
                        handler?.sendEmptyMessage(119)
                    }
                }
            })
    }

}
