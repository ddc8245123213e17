/*
 * Each setter writes its value under a fixed key into one Bundle, while the style and the toggle
 * listener are kept as fields. build() makes a CartoonFragment, gives it that Bundle, and copies
 * the unlock flag and the listener onto it. A key that was never set is absent from the Bundle
 * rather than given a default.
 */
package app.core.camera.feature.dialog;

import android.os.Bundle;

import app.ads.dialog.BaseCartoonFragment;
import app.common.camera.fragment.CartoonFragment;

/** Builds the result screen of a cartoon effect from its settings. */
public final class CartoonFragmentBuilder {
    /**
     * Calling a setter again replaces the earlier value under its key.
     */
    private final Bundle args = new Bundle();
    /**
     * A fresh ResultStyle has showUnlock true, so without setStyle the built fragment gets true.
     */
    private ResultStyle style = new ResultStyle();
    private ToggleListener onToggle;

    public void setExtraType(String extraType) {
        args.putString("extra_type", extraType);
    }

    public void setStyle(ResultStyle style) {
        this.style = style;
    }

    public void setOnToggle(ToggleListener onToggle) {
        this.onToggle = onToggle;
    }

    public void setFormat(String format) {
        args.putString("format", format);
    }

    public void setFormSource(String formSource) {
        args.putString("form_source", formSource);
    }

    /**
     * Stored under "extra_arg1", the key ResultPage also uses for this flag in its cartoon and
     * fusion bundles.
     */
    public void setFusion(boolean fusion) {
        args.putBoolean("extra_arg1", fusion);
    }

    public void setKeyStr(String keyStr) {
        args.putString("key_str", keyStr);
    }

    public void setExtraArg2(boolean extraArg2) {
        args.putBoolean("extra_arg2", extraArg2);
    }

    /**
     * One call writes two keys, the album flag as "extra_arg3" and the path as "image_path", so
     * both must be given together.
     */
    public void setComeFromAlbum(boolean comeFromAlbum, String imagePath) {
        args.putBoolean("extra_arg3", comeFromAlbum);
        args.putString("image_path", imagePath);
    }

    public void setHasCate(boolean hasCate) {
        args.putBoolean("hasCate", hasCate);
    }

    public void setExchangeGender(boolean exchangeGender) {
        args.putBoolean("exchange_gender", exchangeGender);
    }

    public void setExtraId(String extraId) {
        args.putString("extra_id", extraId);
    }

    public void setFaceCount(int faceCount) {
        args.putInt("face_count", faceCount);
    }

    public void setTag(String tag) {
        args.putString("tag", tag);
    }

    public void setOption(String option) {
        args.putString("option", option);
    }

    public BaseCartoonFragment build() {
        CartoonFragment fragment = new CartoonFragment();
        fragment.setArguments(args);
        fragment.showUnlock = style.showUnlock;
        fragment.onToggle = onToggle;
        return fragment;
    }
}
