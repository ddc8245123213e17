// Stand-in for the ad network's rewarded video ad (no ad network is part of this build): no ad is shown; the
// reward is reported on the main thread, as after a fully watched ad.
package ads.reward;

import android.os.Handler;
import android.os.Looper;

public final class RewardedAd {
    private RewardedAd() {
    }

    public static void show(Runnable onRewarded) {
        new Handler(Looper.getMainLooper()).post(onRewarded);
    }
}
