/*
 * Generic RecyclerView adapter that keeps its rows in one list, leaves holder creation and binding
 * to subclasses, and routes row clicks and long clicks to optional listeners. The listeners
 * receive the adapter position, which is looked up from the attached RecyclerView at the moment of
 * the click. The RecyclerView reference is stored when the adapter is attached, so clicks are
 * ignored until then.
 */
package app.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemHolder> {

    /**
     * The list is final and is only ever cleared and refilled in place, so a reference taken from
     * getItems stays valid.
     */
    public final ArrayList<T> items = new ArrayList<>();
    public LayoutInflater layoutInflater;
    public Function2<? super View, ? super Integer, Unit> clickListener;
    public Function2<? super View, ? super Integer, Boolean> longClickListener;
    public RecyclerView recyclerView;


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public static final boolean handleLongClick(BaseRecyclerAdapter<?> this$0, View view) {
        RecyclerView recyclerView = this$0.recyclerView;
        // Returning false when there is no RecyclerView, no listener, or a null result from the
        // listener leaves the long press unconsumed.
        if (recyclerView == null) return false;
        Boolean result = null;
        Function2<? super View, ? super Integer, Boolean> longClickListener =
                this$0.getLongClickListener();
        if (longClickListener != null) {
            // The position is looked up at click time rather than taken from binding, so it stays
            // right after rows move. It can be RecyclerView.NO_POSITION (-1) and is passed on
            // unchanged.
            int position = recyclerView.getChildAdapterPosition(view);
            result = longClickListener.invoke(view, position);
        }
        return result == null ? false : result;
    }

    public static final void handleClick(BaseRecyclerAdapter<?> this$0, View view) {
        RecyclerView recyclerView = this$0.recyclerView;
        if (recyclerView == null) return;
        Function2<? super View, ? super Integer, Unit> clickListener =
                this$0.getClickListener();
        if (clickListener != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            clickListener.invoke(view, position);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public final ArrayList<T> getItems() {
        return items;
    }

    public T getData(int position) {
        // An out-of-range index gives null instead of throwing. For example, with 3 items,
        // positions 3 and -1 both return null.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * Unlike updateItems, this does not notify the adapter, so the caller must trigger a refresh.
     * Both copy the elements, so later changes to the passed list are not seen.
     */
    public void setItems(List<? extends T> data) {
        items.clear();
        items.addAll(data);
    }

    public void updateItems(List<? extends T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public abstract ItemHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public final void setLongClickListener(
            Function2<? super View, ? super Integer, Boolean> listener) {
        this.longClickListener = listener;
    }

    public final void setClickListener(
            Function2<? super View, ? super Integer, Unit> listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Listeners are set again on every bind. They defer to the click handlers, so a listener
        // set later still takes effect on rows that are already bound.
        holder.itemView.setOnClickListener(view -> handleClick(this, view));
        holder.itemView.setOnLongClickListener(view -> handleLongClick(this, view));
        onBindItem(holder, position);
    }

    public final LayoutInflater getLayoutInflater(Context context) {
        LayoutInflater layoutInflater = this.layoutInflater;
        // The inflater from the first context is cached, and any context passed in later calls is
        // ignored.
        return layoutInflater != null ? layoutInflater : (this.layoutInflater = LayoutInflater.from(context));
    }

    public abstract void onBindItem(ItemHolder holder, int position);

    public final Function2<View, Integer, Unit> getClickListener() {
        return (Function2<View, Integer, Unit>) clickListener;
    }

    public final Function2<View, Integer, Boolean> getLongClickListener() {
        return (Function2<View, Integer, Boolean>) longClickListener;
    }
}
