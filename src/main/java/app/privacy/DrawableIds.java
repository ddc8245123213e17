/*
 * Holds drawable resource ids as int constants, each field copying the id of the same name from
 * the app's R class, so other code can refer to the card images through this class.
 */
package app.privacy;

import com.talleno.cameraaccts.R;

/**
 * Drawable ids of the home screen's effect cards, one pair of faces a card.
 */
public final class DrawableIds {

    /**
     * The pairs follow the order sticker, filter, rotation, graffiti, blur, mosaic, the same order
     * as ToolLauncher's first six launch methods. Within each pair the positive face comes before
     * the negative one.
     */
    public static final int nc_camera_sticker_positive = R.drawable.nc_camera_sticker_positive;
    public static final int nc_camera_sticker_negative = R.drawable.nc_camera_sticker_negative;
    public static final int nc_camera_filter_positive = R.drawable.nc_camera_filter_positive;
    public static final int nc_camera_filter_negative = R.drawable.nc_camera_filter_negative;
    public static final int nc_camera_rotation_positive = R.drawable.nc_camera_rotation_positive;
    public static final int nc_camera_rotation_negative = R.drawable.nc_camera_rotation_negative;
    public static final int nc_camera_graffiti_positive = R.drawable.nc_camera_graffiti_positive;
    public static final int nc_camera_graffiti_negative = R.drawable.nc_camera_graffiti_negative;
    public static final int nc_camera_blur_positive = R.drawable.nc_camera_blur_positive;
    public static final int nc_camera_blur_negative = R.drawable.nc_camera_blur_negative;
    public static final int nc_camera_mosaic_positive = R.drawable.nc_camera_mosaic_positive;
    public static final int nc_camera_mosaic_negative = R.drawable.nc_camera_mosaic_negative;

    private DrawableIds() {
    }
}
