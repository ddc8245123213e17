package app.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talleno.cameraaccts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The music templates in the editor's horizontal list: each shows its name, the highlighted one is
 * the chosen template, and a bar shows how much of a template's music has arrived until it is
 * ready.
 */
public final class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.Holder> {

    public static final Companion Companion = new Companion();

    /** Position of the highlighted template, shared by the lists of all editors. */
    private static int selectedPosition;

    private final List<MusicTemplate> tracks = new ArrayList<>();
    /** Download progress, 0 to 100, of templates whose music is not ready yet. */
    private final Map<MusicTemplate, Integer> progress = new HashMap<>();
    private Function2<? super View, ? super Integer, Unit> onItemClick;

    public static final class Companion {

        private Companion() {
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ProgressBar progress;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.music_track_name);
            progress = itemView.findViewById(R.id.music_track_progress);
        }
    }

    public void setOnItemClick(Function2<? super View, ? super Integer, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public MusicTemplate getData(int position) {
        return position >= 0 && position < tracks.size() ? tracks.get(position) : null;
    }

    public void setTracks(List<? extends MusicTemplate> data) {
        tracks.clear();
        tracks.addAll(data);
        progress.clear();
        notifyDataSetChanged();
    }

    /** Highlights the template; a download given up for an earlier choice shows no more. */
    public void select(MusicTemplate data) {
        int position = tracks.indexOf(data);
        if (position < 0) return;
        selectedPosition = position;
        progress.keySet().retainAll(Collections.singleton(data));
        notifyDataSetChanged();
    }

    /** The template's music is ready: it stays highlighted and its progress bar goes. */
    public void setCurrent(MusicTemplate data) {
        progress.remove(data);
        select(data);
    }

    public void bindTrack(MusicTemplate data, int percent) {
        int position = tracks.indexOf(data);
        if (position < 0) return;
        progress.put(data, percent);
        notifyItemChanged(position);
    }

    public void remove(MusicTemplate data) {
        int position = tracks.indexOf(data);
        if (position < 0) return;
        tracks.remove(position);
        progress.remove(data);
        if (selectedPosition > position) selectedPosition--;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.music_track_item, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (onItemClick != null && position != RecyclerView.NO_POSITION) onItemClick.invoke(v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MusicTemplate track = tracks.get(position);
        holder.name.setText(track.name);
        holder.itemView.setSelected(position == selectedPosition);
        Integer percent = progress.get(track);
        holder.progress.setVisibility(percent == null ? View.GONE : View.VISIBLE);
        holder.progress.setProgress(percent == null ? 0 : percent);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }
}
