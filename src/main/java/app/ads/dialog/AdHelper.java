package app.ads.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.ui.drawable.nativead.NativeAd;
import app.ads.dialog.ui.BaseFragment;

/**
 * The ad state of one placement: the ads loaded for its pages, and the result of the ad (a code, an error
 * message, the results stored by key, and whether it has finished).
 */
public final class AdHelper {

    /** Hears the placement's ad being shown, closed or failing. */
    public interface Listener {
        void onShow();

        void onClose();

        void onFail();
    }

    /** Hears the ad being dismissed. */
    public interface AdListener {
        void onAdDismiss();
    }

    public final String placement;
    public final List<NativeAd> pages = new ArrayList<>();
    public final Map<String, String> params = new HashMap<>();
    public Context context;
    public int code = -1;
    public String error;
    public boolean finished;

    public AdHelper(String placement) {
        this.placement = placement;
    }

    /** Ready once ads for count pages have loaded. */
    public boolean isReady(int count) {
        return pages.size() >= count;
    }

    /** Loads the placement's ad for a page; a load that fails leaves the pages as they were. */
    public static void initAds(AdHelper helper, Context context) {
        helper.context = context.getApplicationContext();
        NativeAd ad = NativeAd.load(helper.placement);
        if (ad != null) helper.pages.add(ad);
    }

    /** What the container loads: the helper's placement. */
    public static String loadArgs(AdHelper helper) {
        return helper.placement;
    }

    public static void setCode(AdHelper helper, int code) {
        helper.code = code;
    }

    public static void setError(AdHelper helper, String error) {
        helper.error = error;
    }

    public static void finish(AdHelper helper) {
        helper.finished = true;
    }

    public static Map<String, String> params(AdHelper helper) {
        return helper.params;
    }

    /** Stores the result kept under the fragment's key in the shared preferences "ad_results". */
    public static void save(AdHelper helper, BaseFragment key) {
        helper.context.getSharedPreferences("ad_results", Context.MODE_PRIVATE).edit()
                .putString(key.keyName(), helper.params.get(key.keyName())).apply();
    }
}
