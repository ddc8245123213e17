/*
 * Full-screen, untitled dialog with a single black ImageView that decodes the picture at its
 * "image_path" argument and fits it to the screen.
 */
package app.camera.module.ui.complete.dialog;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** Shows the picture of the argument "image_path" on its own, as large as the screen; a tap closes it. */
public class ZoomDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen black theme makes the dialog cover the whole screen instead of floating
        // as a small window.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Without arguments or without that key the view stays empty and black; a tap still closes
        // it.
        String path = getArguments() == null ? null : getArguments().getString("image_path");
        if (path != null) image.setImageBitmap(BitmapFactory.decodeFile(path));
        // The image fills the dialog, so any tap on the dialog dismisses it.
        image.setOnClickListener(v -> dismiss());
        return image;
    }
}
