/*
 * Adapts a list of MediaItem to four holder kinds, picking the layout and holder from each item's
 * ItemType and giving every holder the one shared selected path. getItemViewType sends the enum
 * ordinal, and onCreateItemHolder maps it back through ItemType.values(), so both depend on the
 * same enum order.
 */
package app.gallery.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.talleno.cameraaccts.R;

import app.camera.editor.ui.model.MediaItem;
import app.ui.base.BaseRecyclerAdapter;

public final class MediaAdapter extends BaseRecyclerAdapter<MediaItem> {
    public String path;

    @Override
    public int getItemViewType(int position) {
        MediaItem it = getData(position);
        if (it != null) {
            return it.getType().ordinal();
        }
        // For a null item the base class's view type is returned, and onCreateItemHolder still
        // uses it as an index into ItemType.values().
        return super.getItemViewType(position);
    }

    @Override
    public void onBindItem(@NonNull ItemHolder viewHolder, int position) {
        if ((viewHolder instanceof CustomImageViewHolder)) {
            ((CustomImageViewHolder) viewHolder).bind(getData(position), path);

        } else if (viewHolder instanceof OfficialViewHolder) {
            ((OfficialViewHolder) viewHolder).bind(getData(position), path);
        } else if (viewHolder instanceof NameViewHolder) {
            ((NameViewHolder) viewHolder).bind(getData(position), path);
        } else if ((viewHolder instanceof FontViewHolder)) {
            ((FontViewHolder) viewHolder).bind(getData(position), path);
        }
    }

    @NonNull
    @Override
    public ItemHolder onCreateItemHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder;
        View view;
        // For example, an item whose type has ordinal 1 gets view type 1, and values()[1] returns
        // that same constant.
        ItemType itemType = ItemType.values()[viewType];
        switch (itemType) {
            // Any ItemType not named in the cases below falls to this default and gets the font
            // layout and holder.
            default:
                view = getLayoutInflater(parent.getContext()).inflate(R.layout.za, parent, false);
                holder = new FontViewHolder(view);
                break;
            case CUSTOM_IMAGE:
                view = getLayoutInflater(parent.getContext()).inflate(R.layout.z9, parent, false);
                holder = new CustomImageViewHolder(view);
                break;
            case OFFICIAL:
                view = getLayoutInflater(parent.getContext()).inflate(R.layout.z_, parent, false);
                holder = new OfficialViewHolder(view);
                break;
            case NAME:
                view = getLayoutInflater(parent.getContext()).inflate(R.layout.zc, parent, false);
                holder = new NameViewHolder(view);
                break;
        }
        return holder;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String value) {
        this.path = value;
        // Assigning the public field directly skips this refresh, so rows keep their old selected
        // state until they are rebound.
        notifyDataSetChanged();
    }
}
