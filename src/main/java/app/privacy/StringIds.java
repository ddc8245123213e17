/*
 * Holds string resource ids as plain int constants; each field only copies the id, and the text
 * itself stays in the app's resources.
 */
package app.privacy;

import com.talleno.cameraaccts.R;

/**
 * String ids of the privacy agreement dialog.
 */
public final class StringIds {

    public static final int nc_camera_first_disagree = R.string.nc_camera_first_disagree;
    public static final int nc_camera_user_agreement_title_2 = R.string.nc_camera_user_agreement_title_2;
    public static final int nc_camera_agree_and_next = R.string.nc_camera_agree_and_next;
    public static final int nc_camera_disagree_then_exit = R.string.nc_camera_disagree_then_exit;
    /**
     * app_name is the one id here without the nc_camera prefix.
     */
    public static final int app_name = R.string.app_name;

    private StringIds() {
    }
}
