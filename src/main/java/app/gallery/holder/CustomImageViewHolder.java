/*
 * Shows one MediaItem as a grid cell with a badge, a main image and a container that is selected
 * when the item's path equals the path MediaAdapter passes in. Paths "add" and "0" get fixed
 * drawables with 6 dp padding, while any other path loads the item's file through Glide. A null
 * item changes nothing, so a recycled view keeps its earlier content.
 */
package app.gallery.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talleno.cameraaccts.R;

import app.camera.editor.ui.model.MediaItem;
import app.ui.base.BaseRecyclerAdapter;
import app.ui.base.DisplayUtils;
import app.vip.state.ApiResponse;

import kotlin.jvm.internal.Intrinsics;

public final class CustomImageViewHolder extends BaseRecyclerAdapter.ItemHolder {
    public final ImageView ivSubscribe;
    public final ImageView ivImage;
    public final ConstraintLayout container;

    public CustomImageViewHolder(View itemView) {
        super(itemView);
        ivSubscribe = itemView.findViewById(R.id.a2k);
        ivImage = itemView.findViewById(R.id.a09);
        container = itemView.findViewById(R.id.a4u);
    }

    public final void bind(MediaItem it, String path) {
        if (it != null) {
            ivSubscribe.setVisibility(it.getCount() > 0 ? View.VISIBLE : View.GONE);
            container.setSelected(Intrinsics.areEqual(it.getPath(), path));
            String itemPath = it.getPath();
            // "add" and "0" are built-in entries with fixed icons; any other entry shows its image file
            if (Intrinsics.areEqual(itemPath, "add")) {
                ivSubscribe.setImageResource(R.drawable.aly);
                Context context = itemView.getContext();
                int padding = (int) DisplayUtils.dpToPx(context, 6.0F);
                ivImage.setPadding(padding, padding, padding, padding);
                ivImage.setImageResource(R.drawable.amz);
            } else if (Intrinsics.areEqual(itemPath, "0")) {
                // Only the "0" entry's badge depends on VIP state, which is read at bind time, so
                // a change shows after the next rebind.
                ivSubscribe.setImageResource(ApiResponse.vipState.isVip() ? R.drawable.am4 : R.drawable.aly);
                Context context = itemView.getContext();
                int padding = (int) DisplayUtils.dpToPx(context, 6.0F);
                ivImage.setPadding(padding, padding, padding, padding);
                ivImage.setImageResource(R.drawable.an0);
            } else {
                ivSubscribe.setImageResource(R.drawable.aly);
                // Padding is reset because holders are recycled, and a view that last showed a
                // fixed-icon entry would otherwise keep its 6 dp inset.
                ivImage.setPadding(0, 0, 0, 0);
                // With DiskCacheStrategy.NONE Glide writes nothing to its disk cache, so rebinding
                // decodes the file again unless memory still holds it.
                Glide.with(ivImage.getContext())
                        .load(it.getFilePath())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .into(ivImage);
            }
        }
    }

}
