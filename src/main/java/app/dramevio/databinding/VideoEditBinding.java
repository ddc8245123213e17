/*
 * Inflates the video_edit layout with no parent and looks up the editor's views by id once, in the
 * constructor. The results are held in public final fields.
 */
package app.dramevio.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

import app.dramevio.R;

/** The video editor's views (layout video_edit). */
public final class VideoEditBinding implements ViewBinding {

    public final View rootView;
    public final TextureView textureView;
    public final Spinner spinner;
    public final View rotationButton;
    public final View flipButton;
    public final View cropButton;
    public final View saveButton;

    private VideoEditBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so any of these fields is null if
        // the layout drops that view.
        textureView = rootView.findViewById(R.id.texture_view);
        spinner = rootView.findViewById(R.id.spinner);
        rotationButton = rootView.findViewById(R.id.rotation_button);
        flipButton = rootView.findViewById(R.id.flip_button);
        cropButton = rootView.findViewById(R.id.crop_button);
        saveButton = rootView.findViewById(R.id.save_button);
    }

    public static VideoEditBinding inflate(LayoutInflater inflater) {
        // A null parent with attach set to false means the caller must add the root to a view
        // hierarchy.
        return new VideoEditBinding(inflater.inflate(R.layout.video_edit, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
