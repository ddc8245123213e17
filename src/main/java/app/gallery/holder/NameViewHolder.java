/*
 * Fills a name-mark row from a MediaItem. The item's path is both the text shown and the key
 * compared with the given path to set the selected state, and a count above zero shows the badge.
 */
package app.gallery.holder;

import android.view.View;
import android.widget.TextView;

import com.talleno.cameraaccts.R;

import app.camera.editor.ui.model.MediaItem;
import app.ui.base.BaseRecyclerAdapter;

/** Row of a name mark: the name itself, selected state and paid badge. */
public final class NameViewHolder extends BaseRecyclerAdapter.ItemHolder {
    public final TextView tvName;

    public NameViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.b0o);
    }

    public void bind(MediaItem it, String path) {
        // A null item changes nothing, so the row keeps what it last showed.
        if (it != null) {
            itemView.findViewById(R.id.a4u).setSelected(it.getPath().equals(path));
            itemView.findViewById(R.id.a2k).setVisibility(it.getCount() > 0 ? View.VISIBLE : View.GONE);
            tvName.setText(it.getPath());
        }
    }
}
