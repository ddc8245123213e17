package app.ads.dialog;

import java.util.Locale;

import ads.ui.drawable.nativead.NativeAd;

/**
 * The face effects' engine: its renderer (ready after init) and the reward ad of each effect, loaded ahead.
 */
public final class CartoonEngine {
    public static final CartoonEngine INSTANCE = new CartoonEngine();

    private CartoonRenderer renderer;
    private NativeAd rewardAd;
    private Object listener;
    private Object callback;

    public void init() {
        if (renderer == null) renderer = new CartoonRenderer();
    }

    public boolean isReady() {
        return renderer != null;
    }

    public CartoonRenderer getRenderer() {
        return renderer;
    }

    /** The reward-ad key of an effect; the younger variant of the age effects has its own. */
    public String getAdKey(String extraType, boolean isYounger) {
        return "PICKU2_" + (isYounger ? "YOUNGER" : extraType.toUpperCase(Locale.ROOT)) + "_Reward_VC8";
    }

    public void preload(String extraType) {
        init();
    }

    public void loadAd(String extraType) {
        rewardAd = NativeAd.load(getAdKey(extraType, false));
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setCallback(Object callback) {
        this.callback = callback;
    }
}
