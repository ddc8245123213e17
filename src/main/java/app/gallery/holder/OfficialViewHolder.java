/*
 * Fills an official-mark row from a MediaItem. The image comes from the item's icon resource,
 * while its path is only compared with the given path to set the selected state.
 */
package app.gallery.holder;

import android.view.View;
import android.widget.ImageView;

import com.talleno.cameraaccts.R;

import app.camera.editor.ui.model.MediaItem;
import app.ui.base.BaseRecyclerAdapter;

/** Row of an official mark: its image, selected state and paid badge. */
public final class OfficialViewHolder extends BaseRecyclerAdapter.ItemHolder {
    public final ImageView ivImage;
    public final ImageView ivSubscribe;

    public OfficialViewHolder(View itemView) {
        super(itemView);
        ivImage = itemView.findViewById(R.id.a09);
        ivSubscribe = itemView.findViewById(R.id.a2k);
    }

    public void bind(MediaItem it, String path) {
        // A null item leaves the views as they were. A null path matches no item, so nothing is
        // marked selected.
        if (it != null) {
            itemView.findViewById(R.id.a4u).setSelected(it.getPath().equals(path));
            ivSubscribe.setVisibility(it.getCount() > 0 ? View.VISIBLE : View.GONE);
            ivImage.setImageResource(it.getIconRes());
        }
    }
}
