/*
 * Holds constants that alias three of R's view ids used by the face-tricks screen.
 */
package app.ads.dialog.core.ui;

import com.talleno.cameraaccts.R;

public final class ViewIds {
    public static final int statusBar = R.id.statusBar;
    public static final int tvTransformation = R.id.tvTransformation;
    public static final int iv_preview_back = R.id.iv_preview_back;
}
