/*
 * Binds each bitmap of the caller's list to a thumbnail row and passes remove taps, by adapter
 * position, to the one registered listener. The list is read live, so a caller that changes it
 * must also notify the adapter.
 */
package com.filter.camera.lite.puzzle.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.filter.camera.lite.puzzle.R

/** The strip of selected photos: a thumbnail each, with a button that removes it. */
class SelectedPhotoAdapter(private val context: Context, private val bitmaps: ArrayList<Bitmap>) :
    RecyclerView.Adapter<SelectedPhotoAdapter.ViewHolder>() {

    /**
     * Null until set, so a tap before then does nothing.
     */
    private var onRemoveListener: ((Int) -> Unit)? = null

    fun setOnRemoveListener(listener: (index: Int) -> Unit) {
        onRemoveListener = listener
    }

    override fun getItemCount(): Int = bitmaps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_puzzle_selected_picture, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.image.setImageBitmap(bitmaps[position])
        // The position is read at tap time, not at bind time, so it stays correct after earlier
        // rows are removed. It can be RecyclerView.NO_POSITION (-1) while the row is being
        // updated.
        holder.remove.setOnClickListener { onRemoveListener?.invoke(holder.bindingAdapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.puzzle_selected_image)
        val remove: View = itemView.findViewById(R.id.puzzle_selected_remove)
    }
}
