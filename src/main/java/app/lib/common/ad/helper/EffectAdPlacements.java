/*
 * Looks up an effect's ad key in CartoonEngine through a shared instance; a null effect type is
 * passed on as an empty string.
 */
package app.lib.common.ad.helper;

/** The reward-ad placement of each effect. */
public final class EffectAdPlacements {
    public static final EffectAdPlacements INSTANCE = new EffectAdPlacements();

    public String getPlacementId(String extraType, boolean isYounger) {
        return app.ads.dialog.CartoonEngine.INSTANCE.getAdKey(extraType == null ? "" : extraType, isYounger);
    }
}
