/*
 * A singleton facade over the private cameraPref SharedPreferences that reads and writes camera
 * and app settings. getInstance opens the preferences on first use, and every other method touches
 * prefs directly, so getInstance must run first. All reads and writes run under one shared lock
 * object, and writes use apply. The setters for flash mode, camera facing, crop, watermark and
 * picture quality compare the old and new values and report a real change to EventTracker, mapping
 * codes to text keys first.
 */
package app.core.camera.settings;

import android.content.SharedPreferences;

import app.core.camera.common.data.crop.CropType;

import app.core.camera.common.stats.EventTracker;

import app.base.core.AppHost;

import app.config.FeatureConfig;

/**
 * 相机设置 SettingsStore 单例入口。
 */
public class SettingsStore {

    /**
     * INSTANCE is created eagerly but without preferences. prefs stays null until getInstance
     * assigns it, so any setter or getter called on INSTANCE before that fails on its first
     * access.
     */
    public static final SettingsStore INSTANCE = new SettingsStore();
    public final Object lock = new Object();
    public SharedPreferences prefs;

    /**
     * Double-checked on INSTANCE: the outer check skips locking once prefs is set, and the inner
     * check keeps two racing first callers from both opening the file.
     */
    public static SettingsStore getInstance() {
        if (INSTANCE.prefs == null) {
            synchronized (INSTANCE) {
                if (INSTANCE.prefs == null) {
                    INSTANCE.prefs = AppHost.getContext().getSharedPreferences("cameraPref", android.content.Context.MODE_PRIVATE);
                }
            }
        }
        return INSTANCE;
    }

    public void setFlashMode(int flashMode) {
        // The old value is read before the write and outside the lock; the event fires only when
        // the mode changed.
        int old = getFlashMode();
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("FlashMode", flashMode);
            // apply updates the in-memory map at once and writes to disk later, so a read straight
            // after already sees the new value.
            editor.apply();
        }
        if (old != flashMode) {
            EventTracker.trackChange("flash_mode", flashModeToKey(old), flashModeToKey(flashMode));
        }
    }

    public int getFlashMode() {
        synchronized (lock) {
            return prefs.getInt("FlashMode", 0);
        }
    }

    /**
     * Codes outside 0 to 3 map to null, and that null is passed on to trackChange as it stands.
     */
    public final String flashModeToKey(int m) {
        switch (m) {
            case 0: return "auto";
            case 1: return "off";
            case 2: return "on";
            case 3: return "torch";
            default: return null;
        }
    }

    public void setFrontCamera(boolean frontCamera) {
        int old;
        synchronized (lock) {
            // isFrontCamera takes the same lock again inside this block. Java monitors are
            // reentrant, so this does not deadlock, and reading old under the lock keeps it
            // consistent with the write that follows.
            old = isFrontCamera() ? 1 : 0;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FrontCamera", frontCamera);
            editor.apply();
        }
        // 仅在朝向真正改变时上报，新值取传入的参数
        if (old != (frontCamera ? 1 : 0)) {
            EventTracker.trackIntChange("camera_facing", old, frontCamera ? 1 : 0);
        }
    }

    public boolean isFrontCamera() {
        synchronized (lock) {
            // With nothing stored, the front camera is assumed, so a first setFrontCamera(false)
            // reports a change from 1 to 0.
            return prefs.getBoolean("FrontCamera", true);
        }
    }

    public void setAutoMirror(boolean autoMirror) {
        synchronized (lock) {
            // Mirroring changes are stored without any change event.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("AutoMirror", autoMirror);
            editor.apply();
        }
    }

    public boolean isAutoMirror() {
        synchronized (lock) {
            return prefs.getBoolean("AutoMirror", true);
        }
    }

    public void setCropSetting(CropType crop) {
        CropType old = getCropSetting();
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // A null crop is stored as an empty string, and what that reads back as depends on
            // CropType.parse.
            editor.putString("CropSetting", crop == null ? "" : crop.toString());
            editor.apply();
        }
        // No event is sent when either side is null, so clearing the crop, or replacing a value
        // that parsed to null, goes unreported.
        if (old != null && crop != null && old != crop) {
            EventTracker.trackChange("camera_mode", cropToKey(old), cropToKey(crop));
        }
    }

    public CropType getCropSetting() {
        synchronized (lock) {
            return CropType.parse(prefs.getString("CropSetting", ""));
        }
    }

    public final String cropToKey(CropType a) {
        if (a == null) return null;
        switch (a) {
            case CROP_TYPE_1_1:  return "camera_mode_1_1";
            // Report keys put the short side first, so 4:3 reports camera_mode_3_4 and 16:9
            // reports camera_mode_9_16.
            case CROP_TYPE_4_3:  return "camera_mode_3_4";
            case CROP_TYPE_16_9: return "camera_mode_9_16";
            default:             return null;
        }
    }

    public void setWatermarkEnabled(boolean enabled) {
        boolean old = isWatermarkEnabled();
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("WaterMarkEnable", enabled);
            editor.apply();
        }
        // Reported only on a real change, as the flash mode is.
        if (old != enabled) {
            EventTracker.trackToggle("auto_add_watermark", old, enabled);
        }
    }

    public boolean isWatermarkEnabled() {
        synchronized (lock) {
            // The watermark defaults to on, so the first disable reports true to false.
            return prefs.getBoolean("WaterMarkEnable", true);
        }
    }

    public void setCameraPictureQuality(int quality) {
        int old = getCameraPictureQuality();
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("CameraPictureQuality", quality);
            editor.apply();
        }
        // -1 marks a quality that was never stored, so the first write is silent. After that,
        // changing 0 to 2 reports high to low.
        if (old != -1 && old != quality) {
            EventTracker.trackChange("photo_quality", pictureQualityToKey(old), pictureQualityToKey(quality));
        }
    }

    public int getCameraPictureQuality() {
        synchronized (lock) {
            return prefs.getInt("CameraPictureQuality", -1);
        }
    }

    public final String pictureQualityToKey(int q) {
        switch (q) {
            case 0: return "high";
            case 1: return "standard";
            case 2: return "low";
            default: return null;
        }
    }

    public int getLastFlashMode() {
        synchronized (lock) {
            // The default of 1 is the code that flashModeToKey names off.
            return prefs.getInt("LastFlashMode", 1);
        }
    }

    public void setCameraCaptureDelaySound(int delay) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // The delay code is stored as given, with no range check here.
            editor.putInt("CameraCaptureDelaySound", delay);
            editor.apply();
        }
    }

    public int getCameraCaptureDelaySound() {
        synchronized (lock) {
            return prefs.getInt("CameraCaptureDelaySound", 0);
        }
    }

    public void setCameraSdcardGuide(boolean isSdcardGuide) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("CameraSdcardGuide", isSdcardGuide);
            editor.apply();
        }
    }

    public boolean isCameraSdcardGuide() {
        synchronized (lock) {
            return prefs.getBoolean("CameraSdcardGuide", true);
        }
    }

    /**
     * This method always stores true; clearing the flag needs setBoolean with the same key.
     */
    public void setRecentToolTipShown() {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("RecentToolTip", true);
            editor.apply();
        }
    }

    public void setSaveInSdCard(boolean saveInSdCard) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("SaveInSDCard", saveInSdCard);
            editor.apply();
        }
    }

    public boolean isSaveInSdCard() {
        synchronized (lock) {
            // Saving to the SD card defaults to off when the key is unset.
            return prefs.getBoolean("SaveInSDCard", false);
        }
    }

    /**
     * Front and back beauty flags live under separate keys.
     */
    public void setBeautyFrontCamera(boolean value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("BeautyFrontCamera", value);
            editor.apply();
        }
    }

    public void setBeautyBackCamera(boolean value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("BeautyBackCamera", value);
            editor.apply();
        }
    }

    /**
     * setBoolean and getBoolean are generic accessors for any key. getBoolean defaults to false,
     * unlike most typed getters here.
     */
    public void setBoolean(String key, boolean value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public boolean getBoolean(String key) {
        synchronized (lock) {
            return prefs.getBoolean(key, false);
        }
    }

    public void setScreenshotsEnabled(boolean enabled) {
        synchronized (lock) {
            prefs.edit().putBoolean("ScreenshotsEnabled", enabled).apply();
        }
    }

    public boolean isScreenshotsEnabled() {
        // The fallback comes from FeatureConfig and is fetched outside the lock, so an unset key
        // follows that configured default.
        Boolean b = FeatureConfig.isScreenshotsEnabledByDefault();
        synchronized (lock) {
            return prefs.getBoolean("ScreenshotsEnabled", b);
        }
    }

    /**
     * If the premium add-on is on, the result is false, and if secondary premium is off, it is
     * false too. Only otherwise is the stored flag read, and since b is true there, an unset key
     * yields true.
     */
    public boolean isResidentNotificationEnabled() {
        if (FeatureConfig.isPremiumAddOnOn()) {
            return false;
        } else {
            Boolean b = FeatureConfig.isSecondaryPremiumOn();
            if (!b) {
                return false;
            } else {
                synchronized (lock) {
                    return prefs.getBoolean("residentNotificationEnabled", b);
                }
            }
        }
    }

    public void setResidentNotificationEnabled(boolean enabled) {
        Boolean b = enabled;
        synchronized (lock) {
            prefs.edit().putBoolean("residentNotificationEnabled", b).apply();
        }
    }

    public void setWallpaperEnabled(boolean enabled) {
        synchronized (lock) {
            prefs.edit().putBoolean("WallpaperEnabled", enabled).apply();
        }
    }

    public boolean isWallpaperEnabled() {
        synchronized (lock) {
            // Wallpaper defaults to enabled when the key is unset.
            return prefs.getBoolean("WallpaperEnabled", true);
        }
    }

    public void setFirstClickSetting(boolean value) {
        setBoolean("first_click_setting", value);
    }

    /**
     * The default here is true, unlike getBoolean's false, so getBoolean("first_click_setting")
     * and this method disagree while the key is unset.
     */
    public boolean isFirstClickSetting() {
        synchronized (lock) {
            return prefs.getBoolean("first_click_setting", true);
        }
    }

    public void setTutFilter(boolean show) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("TutFilter", show);
            editor.apply();
        }
    }

    public boolean isTutFilter() {
        synchronized (lock) {
            return prefs.getBoolean("TutFilter", true);
        }
    }

    public void setBaseUri(String value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("BaseUri", value);
            editor.apply();
        }
    }

    public String getBaseUri() {
        synchronized (lock) {
            return prefs.getString("BaseUri", "");
        }
    }

    public int getCurrentMode() {
        synchronized (lock) {
            // Returns 0 when CurrentMode has never been stored.
            return prefs.getInt("CurrentMode", 0);
        }
    }

}
