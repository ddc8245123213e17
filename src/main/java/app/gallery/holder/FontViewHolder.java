/*
 * Shows one MediaItem as a font choice, with a selected state, a badge, an icon and a name label
 * drawn in that font. The item's path gives both the label text and an index into the R.array.e
 * string array, and FontLoader turns that entry into a Typeface.
 */
package app.gallery.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talleno.cameraaccts.R;

import app.camera.editor.ui.model.FontUtils;
import app.camera.editor.ui.model.MediaItem;
import app.font.typeface.FontLoader;
import app.ui.base.BaseRecyclerAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FontViewHolder extends BaseRecyclerAdapter.ItemHolder {
    public final ImageView ivSubscribe;
    public final LinearLayout container;
    public final TextView tvName;
    public final ImageView ivIcon;

    public FontViewHolder(@NonNull View itemView) {
        super(itemView);
        ivSubscribe = itemView.findViewById(R.id.a2k);
        container = itemView.findViewById(R.id.a4u);
        tvName = itemView.findViewById(R.id.b0o);
        ivIcon = itemView.findViewById(R.id.a2g);

    }

    public final void bind(MediaItem it, String path) {
        if (it != null) {
            container.setSelected(Intrinsics.areEqual(it.getPath(), path));
            ivSubscribe.setVisibility(it.getCount() > 0 ? View.VISIBLE : View.GONE);
            String name = FontUtils.INSTANCE.getDisplayName(it.getPath());
            // A blank display name, including one made only of spaces, falls back to FontUtils'
            // default name.
            tvName.setText(StringsKt.isBlank(name) ? FontUtils.INSTANCE.getDefaultName() : name);
            ivIcon.setImageResource(it.getIconRes());
            int fontId = FontUtils.INSTANCE.getFontId(it.getPath());
            Context context = itemView.getContext();
            String[] stringArray = context.getResources().getStringArray(R.array.e);
            // fontId must lie within the array's bounds, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            Typeface load = FontLoader.Companion.load(context, stringArray[fontId]);
            // A null result leaves the label's current typeface unchanged.
            if (load != null) {
                tvName.setTypeface(load);
            }
        }
    }
}
