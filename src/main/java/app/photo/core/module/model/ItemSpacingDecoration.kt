/*
 * Adds the same gap after every item of a RecyclerView, sized once from the screen density when
 * the decoration is built.
 */
package app.photo.core.module.model

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts 8dp between the items of a horizontal list. */
class ItemSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * toInt truncates, so a density of 2.0 gives 16 px and 1.33 gives 10 px.
     */
    private val spacing = (8 * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = spacing
    }
}
