package app.core.common.util.settings;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Camera settings kept on the device, in the shared preferences "camera_settings".
 */
public final class CameraSettings {

    public static final CameraSettings instance = new CameraSettings();

    /** Whether the screen has a notch, as checked on a shortcut start. */
    public final void setHasNotch(boolean hasNotch) {
        Utils.getApp().getSharedPreferences("camera_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("has_notch", hasNotch).apply();
    }
}
