/*
 * Holds two style resource ids as int constants, copied from the app's R class, for the agreement
 * dialog's theme and animation.
 */
package app.privacy;

import com.talleno.cameraaccts.R;

/**
 * Style ids of the privacy agreement dialog.
 */
public final class StyleIds {

    public static final int nc_camera_Theme_privacy_agreement_dialog = R.style.nc_camera_Theme_privacy_agreement_dialog;
    public static final int nc_camera_privacy_agreement_dialog_animation = R.style.nc_camera_privacy_agreement_dialog_animation;

    private StyleIds() {
    }
}
