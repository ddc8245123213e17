package app.privacy;

import com.talleno.cameraaccts.R;

/**
 * Colour ids of the home screen and the privacy agreement dialog.
 */
public final class ColorIds {

    public static final int nc_base_color_6C6D72 = R.color.nc_base_color_6C6D72;
    public static final int nc_base_color_white = R.color.nc_base_color_white;
    public static final int nc_base_color_464646 = R.color.nc_base_color_464646;
    public static final int nc_camera_argument_link_color = R.color.nc_camera_argument_link_color;

    private ColorIds() {
    }
}
