/*
 * View binding for the crop_rotate layout. inflate builds the layout without a parent, and the
 * constructor looks up each child view once by id and exposes it as a final field. Screens reach
 * the crop view, radio buttons, panels and image buttons through these fields. getRoot returns the
 * LinearLayout to show.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.talleno.cameraaccts.R;

import solsaTia.CropImageView;

/** Holds the crop and rotate screen's views (layout crop_rotate). */
public final class CropRotateBinding implements ViewBinding {

    @NonNull public final LinearLayout rootView;
    @NonNull public final CropImageView cropImageView;
    @NonNull public final RadioButton button916;
    @NonNull public final RadioButton button43;
    @NonNull public final RadioButton button11;
    @NonNull public final RadioButton button34;
    @NonNull public final RadioButton button169;
    @NonNull public final RadioGroup radioGroup;
    @NonNull public final RadioButton radioCrop;
    @NonNull public final View layoutCrop;
    @NonNull public final View layoutRotation;
    @NonNull public final ImageButton ratationLeft;
    @NonNull public final ImageButton ratationRight;
    @NonNull public final ImageButton ratationVertical;
    @NonNull public final ImageButton ratationUpdown;

    /**
     * Private, so instances come only from inflate, which supplies the crop_rotate root.
     */
    private CropRotateBinding(LinearLayout rootView) {
        this.rootView = rootView;
        cropImageView = rootView.findViewById(R.id.cropImageView);
        button916 = rootView.findViewById(R.id.button916);
        button43 = rootView.findViewById(R.id.button43);
        button11 = rootView.findViewById(R.id.button11);
        button34 = rootView.findViewById(R.id.button34);
        button169 = rootView.findViewById(R.id.button169);
        radioGroup = rootView.findViewById(R.id.radioGroup);
        radioCrop = rootView.findViewById(R.id.radioCrop);
        layoutCrop = rootView.findViewById(R.id.layoutCrop);
        layoutRotation = rootView.findViewById(R.id.layoutRotation);
        ratationLeft = rootView.findViewById(R.id.ratationLeft);
        ratationRight = rootView.findViewById(R.id.ratationRight);
        ratationVertical = rootView.findViewById(R.id.ratationVertical);
        ratationUpdown = rootView.findViewById(R.id.ratationUpdown);
    }

    @NonNull
    public static CropRotateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root has no parent layout params until the caller
        // attaches it. The cast requires crop_rotate's root element to be a LinearLayout;
        // otherwise a ClassCastException is thrown.
        return new CropRotateBinding((LinearLayout) inflater.inflate(R.layout.crop_rotate, null, false));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The LinearLayout root, to pass to setContentView or to return from onCreateView.
        return rootView;
    }
}
