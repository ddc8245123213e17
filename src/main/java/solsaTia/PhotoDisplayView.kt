package solsaTia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * The photo grid of the collage pickers: a tab per page of its adapter, the current page's cells in a grid, and a
 * loading, error (with a reload button), empty or data state, for the whole view and for each page.
 */
class PhotoDisplayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    enum class EditDisplayStatus { LOADING, ERROR, EMPTY_NO_TRY, DATA }

    /** The pages of the grid; the view asks for a page's data when the page is first shown. */
    abstract class Adapter {
        internal var display: PhotoDisplayView? = null

        abstract fun createTabView(parent: ViewGroup, position: Int): View
        abstract fun getItemCount(): Int
        abstract fun getData(position: Int)
        abstract fun getPageSize(position: Int): Int
        /** The view type of a cell: 1 for a native-ad cell, 0 for a photo. */
        abstract fun getSelectState(pageIndex: Int, itemIndex: Int): Int
        abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
        abstract fun onBindViewHolder(position: Int, group: Int, viewHolder: RecyclerView.ViewHolder)
        abstract fun toggleSelect(pageIndex: Int, itemIndex: Int)

        fun setPageState(position: Int, state: EditDisplayStatus) {
            display?.setPageState(position, state)
        }

        /** Shows the page's cells again; [loaded] says that its data has just arrived. */
        fun refreshPage(position: Int, loaded: Boolean) {
            if (loaded) setPageState(position, EditDisplayStatus.DATA)
            if (position == display?.currentPage) display?.cells?.notifyDataSetChanged()
        }

        fun notifyRemoved(pageIndex: Int, itemIndex: Int, count: Int) {
            if (pageIndex == display?.currentPage) display?.cells?.notifyItemRemoved(itemIndex)
        }
    }

    private val tabs: LinearLayout
    private val tabBar: View
    private val grid: RecyclerView
    private val loadingView: View
    private val errorView: View
    private val emptyView: View
    private val reloadButton: View
    private var adapter: Adapter? = null
    private var fragmentManager: FragmentManager? = null
    private var status = EditDisplayStatus.LOADING
    private val pageStates = HashMap<Int, EditDisplayStatus>()
    private var currentPage = 0

    private val cells = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int =
            if (pageStates[currentPage] == EditDisplayStatus.DATA) adapter?.getPageSize(currentPage) ?: 0 else 0

        override fun getItemViewType(position: Int): Int = adapter!!.getSelectState(currentPage, position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            adapter!!.onCreateViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            adapter!!.onBindViewHolder(currentPage, position, holder)
            holder.itemView.setOnClickListener { adapter?.toggleSelect(currentPage, holder.bindingAdapterPosition) }
        }
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_photo_display, this)
        tabs = findViewById(R.id.photo_display_tabs)
        tabBar = findViewById(R.id.photo_display_tab_bar)
        grid = findViewById(R.id.photo_display_grid)
        loadingView = findViewById(R.id.photo_display_loading)
        errorView = findViewById(R.id.photo_display_error)
        emptyView = findViewById(R.id.photo_display_empty)
        reloadButton = findViewById(R.id.photo_display_reload)
        grid.layoutManager = GridLayoutManager(context, 4)
        grid.adapter = cells
        showState(status)
    }

    /** DATA shows the tabs and the current page, which loads on its first showing; the other states cover the whole view. */
    fun setEditDisplayStatus(status: EditDisplayStatus) {
        this.status = status
        if (status == EditDisplayStatus.DATA) showPage(currentPage) else showState(status)
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /** Takes the adapter's pages and starts again at the first one. */
    fun setEditDisplayAdapter(adapter: Adapter) {
        this.adapter?.display = null
        this.adapter = adapter
        adapter.display = this
        pageStates.clear()
        currentPage = 0
        tabs.removeAllViews()
        for (page in 0 until adapter.getItemCount()) {
            val tab = adapter.createTabView(tabs, page)
            tab.setOnClickListener { showPage(page) }
            tabs.addView(tab)
        }
        cells.notifyDataSetChanged()
    }

    fun setReloadOnclickListener(listener: OnClickListener) {
        reloadButton.setOnClickListener(listener)
    }

    /** Goes on with the grid's image loads after pauseDisplay. */
    fun resumeDisplay() {
        Glide.with(context).resumeRequests()
    }

    /** Holds back the grid's image loads while the screen is paused. */
    fun pauseDisplay() {
        Glide.with(context).pauseRequests()
    }

    private fun showPage(page: Int) {
        currentPage = page
        for (index in 0 until tabs.childCount) tabs.getChildAt(index).isSelected = index == page
        if (pageStates[page] == null) {
            pageStates[page] = EditDisplayStatus.LOADING
            adapter?.getData(page)
        }
        showState(pageStates[page]!!)
        cells.notifyDataSetChanged()
    }

    private fun setPageState(page: Int, state: EditDisplayStatus) {
        pageStates[page] = state
        if (page == currentPage && status == EditDisplayStatus.DATA) {
            showState(state)
            cells.notifyDataSetChanged()
        }
    }

    private fun showState(state: EditDisplayStatus) {
        tabBar.visibility = if (status == EditDisplayStatus.DATA) VISIBLE else GONE
        grid.visibility = if (state == EditDisplayStatus.DATA) VISIBLE else GONE
        loadingView.visibility = if (state == EditDisplayStatus.LOADING) VISIBLE else GONE
        errorView.visibility = if (state == EditDisplayStatus.ERROR) VISIBLE else GONE
        emptyView.visibility = if (state == EditDisplayStatus.EMPTY_NO_TRY) VISIBLE else GONE
    }
}
