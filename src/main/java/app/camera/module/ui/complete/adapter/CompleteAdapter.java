package app.camera.module.ui.complete.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talleno.cameraaccts.R;

import java.util.ArrayList;
import java.util.List;

import app.camera.module.base.PagedTemplateList;
import app.camera.module.base.LoadState;
import app.camera.module.ui.template.model.TemplateItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The result page's list: the saved picture (an item with a path) with its "without watermark" and "again" buttons,
 * the feed's templates, and a last row for the next page: it asks for it when it comes into view, offers a retry
 * after a failed load (onRetry), and a refresh once there is no more (onCancel).
 */
public class CompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PagedTemplateList {

    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_TEMPLATE = 1;
    private static final int TYPE_STATE = 2;

    private final List<TemplateItem> items = new ArrayList<>();
    private CompleteItemListener view;
    private Function0<Unit> onRetry;
    private Function0<Unit> onCancel;
    private LoadState state = LoadState.LOADING;
    private String cachePath;
    private Bitmap cacheBitmap;
    private boolean samePaths;

    public void attachView(CompleteItemListener view) {
        this.view = view;
    }

    public void setOnRetry(Function0<Unit> onRetry) {
        this.onRetry = onRetry;
    }

    public void setOnCancel(Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }

    /** The picture shows the copy at path (the one without watermark) from now on, once it is readable. */
    public void setCachePath(String path) {
        cachePath = path;
        cacheBitmap = path == null || path.isEmpty() ? null : BitmapFactory.decodeFile(path);
        notifyDataSetChanged();
    }

    /** Whether the picture shows the copy without watermark. */
    public boolean isLoaded() {
        return cacheBitmap != null;
    }

    /** The picture and its copy without watermark are the same file: there is no watermark to take off. */
    public void setPaths(boolean same) {
        samePaths = same;
    }

    @Override
    public void setState(LoadState state) {
        this.state = state;
        notifyItemChanged(items.size());
    }

    @Override
    public void bindTemplates(List<TemplateItem> templates, boolean push) {
        if (!push) items.clear();
        items.addAll(templates);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) return TYPE_STATE;
        return items.get(position).path != null ? TYPE_PICTURE : TYPE_TEMPLATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_PICTURE ? R.layout.complete_item_picture
                : viewType == TYPE_TEMPLATE ? R.layout.complete_item_template : R.layout.complete_item_state;
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        int type = getItemViewType(position);
        if (type == TYPE_STATE) {
            bindState((TextView) itemView);
            return;
        }
        TemplateItem item = items.get(position);
        if (type == TYPE_TEMPLATE) {
            ((TextView) itemView.findViewById(R.id.complete_template_name)).setText(item.name);
            itemView.setOnClickListener(v -> {
                if (view != null) view.onTemplateClick(item.id);
            });
            return;
        }
        String shown = isLoaded() ? cachePath : item.path;
        ImageView picture = itemView.findViewById(R.id.complete_picture);
        picture.setImageBitmap(isLoaded() ? cacheBitmap : BitmapFactory.decodeFile(item.path));
        picture.setOnClickListener(v -> {
            if (view != null) view.showZoomDialog(shown);
        });
        View noWatermark = itemView.findViewById(R.id.complete_no_watermark);
        noWatermark.setVisibility(samePaths || isLoaded() ? View.GONE : View.VISIBLE);
        noWatermark.setOnClickListener(v -> {
            if (view != null) view.onSharePath(shown);
        });
        itemView.findViewById(R.id.complete_again).setOnClickListener(v -> {
            if (view != null) view.onAgain();
        });
    }

    private void bindState(TextView row) {
        row.setOnClickListener(null);
        if (state == LoadState.COMPLETE && onRetry != null) {
            // the last row came into view with more to come: the next page is asked for
            state = LoadState.LOADING;
            onRetry.invoke();
        }
        if (state == LoadState.NET_ERROR) {
            row.setText(R.string.complete_state_error);
            row.setOnClickListener(v -> {
                state = LoadState.LOADING;
                notifyItemChanged(items.size());
                if (onRetry != null) onRetry.invoke();
            });
        } else if (state == LoadState.NO_DATA) {
            row.setText(R.string.complete_state_no_data);
            row.setOnClickListener(v -> {
                if (onCancel != null) onCancel.invoke();
            });
        } else {
            row.setText(R.string.complete_state_loading);
        }
    }
}
