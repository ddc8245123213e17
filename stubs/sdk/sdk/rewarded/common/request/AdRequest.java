// Stand-in for the ad SDK's rewarded-ad request (the ad SDK is not part of this build): the request is answered
// on the main thread with the placement's ad from the native-ad stand-in, or as failed when that load fails
// (NativeAd.failLoads); a cancelled request is never answered.
package sdk.sdk.rewarded.common.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.ui.drawable.nativead.NativeAd;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import sdk.ads.core.api.ad.Ad;

public final class AdRequest {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answer;

    private AdRequest(Runnable answer) {
        this.answer = answer;
        handler.post(answer);
    }

    public static AdRequest load(Activity activity, String placement, Function1<? super Ad, Unit> onLoaded, Function0<Unit> onFailed) {
        return new AdRequest(() -> {
            NativeAd ad = NativeAd.load(placement);
            if (ad == null) onFailed.invoke();
            else onLoaded.invoke(new Ad(activity, ad));
        });
    }

    public void cancel() {
        handler.removeCallbacks(answer);
    }
}
