package app.lib.common.ad.loader.size;

/** The banner height (dp) of an ad type: the result screens' banner (type 1) is large. */
public final class AdSizes {
    public static int getAdSize(int adType) {
        return adType == 1 ? 250 : 50;
    }
}
