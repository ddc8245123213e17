package app.lib.common.ad.helper;

/** The reward-ad placement of each effect. */
public final class CartoonEngine {
    public static final CartoonEngine INSTANCE = new CartoonEngine();

    public String getPlacementId(String extraType, boolean isYounger) {
        return app.ads.dialog.CartoonEngine.INSTANCE.getAdKey(extraType == null ? "" : extraType, isYounger);
    }
}
