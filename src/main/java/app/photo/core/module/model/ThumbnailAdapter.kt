/*
 * Shows one preview per collage style. update takes the styles from an ItemRange and a copy of the
 * photo list, and each bound row draws its style over those photos at a fixed size. Clicks go to
 * the listener set by setOnItemClick. Because the bitmap list is copied, later changes to the
 * caller's list reach the previews only when update runs again.
 */
package app.photo.core.module.model

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.filter.camera.lite.puzzle.theme.PuzzleTheme
import com.filter.camera.lite.puzzle.theme.style.BorderedGridTheme

/** The style list of the collage picker: each style shown as a small collage of the selected photos. */
class ThumbnailAdapter : RecyclerView.Adapter<ThumbnailAdapter.ViewHolder>() {

    private var themes: List<PuzzleTheme> = emptyList()
    private var bitmaps: List<Bitmap> = emptyList()
    private var onItemClick: ((Any, Int) -> Unit)? = null

    fun update(range: ItemRange, bitmaps: ArrayList<Bitmap>) {
        themes = range.themes
        this.bitmaps = ArrayList(bitmaps)
        // Styles and photos are replaced together, so every row is rebound.
        notifyDataSetChanged()
    }

    /** [listener] gets the clicked style and its place in the list. */
    fun setOnItemClick(listener: (item: Any, position: Int) -> Unit) {
        onItemClick = listener
    }

    override fun getItemCount(): Int = themes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_puzzle_style, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val theme = themes[position]
        // Only BorderedGridTheme styles get the 4-pixel border; every other style is drawn with 0.
        holder.preview.setImageBitmap(theme.draw(bitmaps, PREVIEW_SIZE, if (theme is BorderedGridTheme) PREVIEW_BORDER else 0))
        // The style is captured at bind time, but the position is read at click time, so a row
        // that has moved reports its current place.
        holder.preview.setOnClickListener { onItemClick?.invoke(theme, holder.bindingAdapterPosition) }
    }

    class ViewHolder(val preview: ImageView) : RecyclerView.ViewHolder(preview)

    private companion object {
        const val PREVIEW_SIZE = 192
        const val PREVIEW_BORDER = 4
    }
}
