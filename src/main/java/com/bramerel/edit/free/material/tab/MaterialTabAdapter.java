/*
 * Shows MaterialItems in a RecyclerView as square ImageViews sized from the screen width, dimming
 * those the locked predicate accepts. Taps are reported to onItemClick with the item's current
 * position. setItems replaces the whole list and rebinds everything, while findTabIndex and
 * getGroupIndex look items up by group name or by the item itself.
 */
package com.bramerel.edit.free.material.tab;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.canvas.core.widget.view.ScreenSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The materials in one row, each a fourth and a half of the screen wide; a tap reports its position. A
 * locked material is dimmed.
 */
public class MaterialTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<MaterialItem> items = new ArrayList<>();
    public Function2<Integer, MaterialItem, Unit> onItemClick;
    public Predicate<MaterialItem> locked;

    public void setOnItemClickListener(Function2<Integer, MaterialItem, Unit> listener) {
        onItemClick = listener;
    }

    public void setItems(ArrayList<MaterialItem> tabs) {
        items.clear();
        items.addAll(tabs);
        notifyDataSetChanged();
    }

    /** Position of the first material of the named group, 0 when there is none. */
    public int findTabIndex(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(items.get(i).getName(), name)) {
                return i;
            }
        }
        // An empty list, a missing name and a match at position 0 all give 0.
        return 0;
    }

    public int getGroupIndex(MaterialItem item) {
        // MaterialItem does not override equals, so this matches the same instance only and gives
        // -1 when it is absent.
        return items.indexOf(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // For a 1080-pixel-wide screen, 1080 / 4.5 gives 240-pixel squares, and size / 8 gives 30
        // pixels of padding on each side.
        int size = (int) (ScreenSize.getScreenWidth(parent.getContext()) / 4.5f);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new RecyclerView.ViewHolder(image) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialItem item = items.get(position);
        ((ImageView) holder.itemView).setImageResource(item.getIconRes());
        // Alpha is set on every bind so that a recycled view does not keep the dimming of an
        // earlier item.
        holder.itemView.setAlpha(locked != null && locked.test(item) ? 0.4f : 1f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, so later moves are
            // followed; -1 while the item is being removed is ignored.
            int at = holder.getBindingAdapterPosition();
            if (onItemClick != null && at >= 0) {
                onItemClick.invoke(at, items.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
