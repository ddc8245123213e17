package app.privacy;

import com.talleno.cameraaccts.R;

/**
 * Layout ids of the home screen, its banner page, the settings screen and the privacy agreement dialog.
 */
public final class LayoutIds {

    public static final int nc_camera_activity_main = R.layout.nc_camera_activity_main;
    public static final int nc_camera_item_viewpager = R.layout.nc_camera_item_viewpager;
    public static final int nc_camera_activity_settting = R.layout.nc_camera_activity_settting;
    public static final int nc_camera_dialog_privacy_agreement = R.layout.nc_camera_dialog_privacy_agreement;

    private LayoutIds() {
    }
}
