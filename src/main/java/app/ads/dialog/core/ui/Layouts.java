/*
 * Re-exposes the face-value tricks layout's resource id as a plain constant.
 */
package app.ads.dialog.core.ui;

import com.talleno.cameraaccts.R;

public final class Layouts {
    public static final int fragment_tricks_face_value = R.layout.fragment_tricks_face_value;
}
