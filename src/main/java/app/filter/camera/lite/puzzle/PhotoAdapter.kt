/*
 * Supplies a tabbed paging view with one page per photo folder. Each folder's photos load on a
 * background thread, and the entries are kept per page in a map keyed by the page index as a
 * string. A page's entries are either photos or native ad cells, and each kind gets its own view
 * holder. Toggling a photo flips its flag, adjusts a running count capped by maxSelect, tells the
 * SelectListener and refreshes the page. Ad cells can be inserted, replaced or removed in an
 * already loaded page. setItems must come before any tab or page is requested.
 */
package app.filter.camera.lite.puzzle

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.ui.drawable.nativead.NativeAd
import com.filter.camera.common.AppExecutors
import app.filter.camera.lite.APP
import app.filter.camera.lite.ad.bean.NativeAdCell
import app.filter.camera.lite.ad.listener.OnClickDeleteListener
import bolts.Task
import com.bumptech.glide.Glide
import solsaTia.NativeAdItemView
import solsaTia.PhotoDisplayView as TabRecyclerPager

class PhotoAdapter : TabRecyclerPager.Adapter() {

    interface SelectListener {
        fun onPhotoSelected(photo: Photo, index: Int)
        fun onPhotoRemoved(photo: Photo, index: Int)
        fun onLimitReached()
    }

    /**
     * Folders in tab order; null and empty both give zero tabs.
     */
    private var items: List<PhotoFolder>? = null

    /**
     * Loaded entries per page: page 3 is stored under "3". Values mix Photo and NativeAdCell, and
     * a page with no key reports size 0.
     */
    private val dataMap = HashMap<String, List<Any>>()

    /**
     * Count of selected photos across all pages. It is checked against maxSelect before each new
     * selection and lowered by both toggleSelect and deselectPhoto.
     */
    private var selectedCount = 0
    private var maxSelect: Int = 0

    private var editListener: SelectListener? = null

    /**
     * Gets the page index, the entry index in that page and the ad cell's own position when an
     * ad's delete control is clicked.
     */
    private var selectionCallback: ((pageIndex: Int, itemIndex: Int, position: Int) -> Unit)? = null

    companion object {
        const val DEBUG = false
    }

    override fun createTabView(parent: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_tab_item_layout, parent, false)
        val textView = view.findViewById<TextView>(R.id.tv_tab_item_title)
        textView.visibility = View.VISIBLE
        val missionTab = view.findViewById<TextView>(R.id.tv_tab_mission_item_title)
        missionTab.visibility = View.GONE
        // The title is read only when at least one folder exists, so position must lie within
        // items.
        textView.text = (if (getItemCount() == 0) "" else items!![position].title)
        return view
    }

    override fun getItemCount(): Int {
        return if (items == null || items!!.isEmpty()) 0 else items!!.size
    }

    override fun getData(position: Int) {
        if (DEBUG) {
            Log.d("PhotoAdapter", "getData child $position +" + items!![position].title)
        }
        // The fetch runs on the background executor and the continuation on the UI thread, so
        // dataMap and page state change only there. A failure sets ERROR, an empty list sets
        // EMPTY_NO_TRY, and anything else is stored and shown.
        Task.call({ PhotoRepository.fetchPhotos(APP.appContext(), items!![position].url) }, AppExecutors.background()).continueWith({ task: Task<List<Photo>> ->
            if (task.isFaulted) {
                setPageState(position, TabRecyclerPager.EditDisplayStatus.ERROR)
            } else {
                val result = task.result
                if (result.isEmpty()) {
                    setPageState(position, TabRecyclerPager.EditDisplayStatus.EMPTY_NO_TRY)
                } else {
                    dataMap[position.toString()] = result
                    refreshPage(position, true)
                }
            }
            Unit
        }, Task.UI_THREAD_EXECUTOR)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 inflates the ad layout; every other type gets a photo tile.
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_pazzle_native_ad, parent, false)
            NativeAdViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_resource_item_layout, parent, false)
            ImageViewHolder(view)
        }
    }

    override fun onBindViewHolder(position: Int, group: Int, viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is ImageViewHolder) {
            // Here group is the entry's index inside page position, and it must hold a Photo.
            val item = dataMap[position.toString()]?.get(group) as Photo
            val builder = Glide.with(viewHolder.itemView.context).load(item.path)
                .placeholder(R.drawable.a_logo_app_placeholder_icon)
                .centerCrop()
                .dontAnimate()
            builder.into(viewHolder.image)
            viewHolder.setSelected(item.isSelected)
        }
        if (viewHolder is NativeAdViewHolder) {
            val item = dataMap[position.toString()]?.get(group)
            if (item is NativeAdCell) {
                viewHolder.setAdPosition(item.position)
                viewHolder.bindNativeAd(item.nativeAd)
            }
            // The callback is reassigned on every bind, so a recycled holder reports the page and
            // index it shows now.
            viewHolder.callback = { pos: Int ->
                selectionCallback?.invoke(position, group, pos)
            }
        }
    }

    fun setItems(items: List<PhotoFolder>?) {
        this.items = items
    }

    fun setMaxSelect(maxSelect: Int) {
        this.maxSelect = maxSelect
    }

    fun setEditListener(editDisplayListener: SelectListener) {
        this.editListener = editDisplayListener
    }

    fun getSelectionCallback(): ((pageIndex: Int, itemIndex: Int, position: Int) -> Unit)? {
        return selectionCallback
    }

    fun setSelectionCallback(callback: ((pageIndex: Int, itemIndex: Int, position: Int) -> Unit)?) {
        this.selectionCallback = callback
    }

    override fun toggleSelect(pageIndex: Int, itemIndex: Int) {
        val data = dataMap[pageIndex.toString()]
        // Pages not yet loaded and out-of-range indexes are ignored.
        if (data.isNullOrEmpty() || data.size <= itemIndex) return
        val currentState = getSelectState(pageIndex, itemIndex)
        // only photo entries can be selected
        if (currentState != 0) {
            return
        }
        val photo = dataMap[pageIndex.toString()]?.get(itemIndex) as Photo
        // Recording the page lets deselectPhoto later refresh the right page.
        photo.page = pageIndex
        if (photo.isSelected) {
            selectedCount--
            editListener?.onPhotoRemoved(photo, itemIndex)
            photo.isSelected = false
            refreshPage(pageIndex, false)
        } else {
            // With maxSelect 9 and 9 already chosen, only onLimitReached fires and nothing
            // changes. Left at its default of 0, every selection is refused.
            if (selectedCount >= maxSelect) {
                editListener?.onLimitReached()
                return
            }

            selectedCount++
            editListener?.onPhotoSelected(photo, itemIndex)
            photo.isSelected = true

            refreshPage(pageIndex, false)
        }
    }

    /**
     * Clears a selection from outside the page without calling the listener. It refreshes
     * photo.page, which toggleSelect set.
     */
    fun deselectPhoto(photo: Photo) {
        selectedCount--
        photo.isSelected = false
        refreshPage(photo.page, false)
    }

    // 1 for a native ad entry, 0 for any other entry, -1 if there is no entry at that index
    override fun getSelectState(pageIndex: Int, itemIndex: Int): Int {
        val data = dataMap[pageIndex.toString()]
        // -1 also covers a page that has not loaded yet.
        if (data.isNullOrEmpty() || data.size <= itemIndex) {
            return -1
        }
        return if (dataMap[pageIndex.toString()]!![itemIndex] is NativeAdCell) {
            1
        } else 0
    }

    override fun getPageSize(position: Int): Int {
        if (dataMap[position.toString()].isNullOrEmpty()) {
            return 0
        }
        return dataMap[position.toString()]!!.size
    }

    fun addNativeAd(pageIndex: Int, itemIndex: Int, nativeAd: NativeAdCell, refresh: Boolean) {
        val data = dataMap[pageIndex.toString()]
        // itemIndex must be below the current size, so appending at the end is refused. With 5
        // entries, indexes 0–4 work; the ad goes before the entry at itemIndex, which moves to
        // itemIndex+1. The cast needs the stored list to be mutable.
        if (data.isNullOrEmpty() || data.size <= itemIndex) return
        (dataMap[pageIndex.toString()] as MutableList<Any>).add(itemIndex, nativeAd)
        if (refresh) {
            refreshPage(pageIndex, false)
        }
    }

    fun replaceNativeAd(pageIndex: Int, itemIndex: Int, nativeAd: NativeAdCell) {
        val data = dataMap[pageIndex.toString()]
        if (data.isNullOrEmpty() || data.size <= itemIndex) return
        (dataMap[pageIndex.toString()] as MutableList<Any>).removeAt(itemIndex)
        (dataMap[pageIndex.toString()] as MutableList<Any>).add(itemIndex, nativeAd)
        refreshPage(pageIndex, false)
    }

    fun removeItem(pageIndex: Int, itemIndex: Int, count: Int) {
        val data = dataMap[pageIndex.toString()]
        if (data.isNullOrEmpty() || data.size <= itemIndex) return
        (dataMap[pageIndex.toString()] as MutableList<Any>).removeAt(itemIndex)
        notifyRemoved(pageIndex, itemIndex, count)
    }

    /**
     * Photo tile; for a selected photo, the shadow and the flag are shown or hidden together.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.img_item_icon)
        private val shadow: View = itemView.findViewById(R.id.view_shadow)
        private val selectFlag: View = itemView.findViewById(R.id.view_select_flag)

        fun setSelected(selected: Boolean) {
            if (selected) {
                selectFlag.visibility = View.VISIBLE
                shadow.visibility = View.VISIBLE
            } else {
                selectFlag.visibility = View.GONE
                shadow.visibility = View.GONE
            }
        }
    }

    class NativeAdViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var callback: ((Int) -> Unit)? = null
        /**
         * Copied from the cell before binding. It is passed to the ad view and reported back
         * through callback when delete is clicked.
         */
        private var adPosition = 0
        private val adView: NativeAdItemView = itemView.findViewById(app.filter.camera.lite.store.R.id.fad_view)

        /**
         * Registered once per holder. It reads callback and adPosition at click time, so it
         * follows each rebinding.
         */
        init {
            adView.setOnClickDeleteListener(object : OnClickDeleteListener {
                override fun onDelete(viewType: Int) {
                    callback?.invoke(adPosition)
                }

            })
        }

        fun setAdPosition(adPosition: Int) {
            this.adPosition = adPosition
        }

        fun bindNativeAd(nativeAd: NativeAd) {
            this.adView.bindNativeAd(nativeAd, adPosition)
        }
    }
}
