/*
 * Wraps a loaded splash ad so it can be shown, timed and torn down through the shared response
 * type. The show method attaches one listener that logs each ad event and forwards it to the
 * registered callback, then displays the ad at once or after posting to the container. Every
 * display also arms a one-shot timeout on a per-wrapper timer. The timer is cancelled when the ad
 * shows or fails; if neither happens first, the timeout destroys the ad and feeds a failure into
 * the same listener.
 */
package ad.splash.bridge;

import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;

import java.util.Timer;
import java.util.TimerTask;

import ad.splash.bridge.core.base.ApiResponse;
import ad.splash.bridge.gromore.slot.AdSlot;
import ad.splash.bridge.core.base.SplashCallback;
import ad.splash.bridge.core.ErrorInfo;
import ad.splash.bridge.core.log.Logger;
import ad.splash.bridge.gromore.util.SplashUtils;
import app.common.util.text.ConfigStrings;
import app.platform.util.thread.MainThread;

public final class SplashAdWrapper extends ApiResponse<AdSlot> {
    public final GMSplashAd splashAd;
    /**
     * Volatile so the unlocked first check in getTimer sees a fully built Timer; null means none
     * exists yet or the last one was cancelled.
     */
    public volatile Timer timer;

    public SplashAdWrapper(GMSplashAd ad, AdSlot adSlot) {
        super(adSlot);
        this.splashAd = ad;
    }

    public GMSplashAd getSplashAd() {
        return splashAd;
    }

    // Lazily creates the timer with double-checked locking.
    public final Timer getTimer() {
        if (timer == null) {
            synchronized (this) {
                if (timer == null) {
                    String prefix = ConfigStrings.getString("");
                    // Appending the identity hash gives each wrapper's timer thread a distinct
                    // name.
                    timer = new Timer(prefix + System.identityHashCode(this));
                }
            }
        }
        return timer;
    }

    public final void cancelTimer() {
        synchronized (this) {
            // Read into a local so cancel and purge act on one instance even if the field is
            // reassigned.
            Timer timer = this.timer;
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            // A cancelled Timer rejects new tasks, so clearing the field lets the next getTimer
            // call build a fresh one; with no timer this just leaves null in place.
            this.timer = null;
        }
    }

    @Override
    public String getSlotId() {
        return SplashUtils.getSlotId(splashAd);
    }

    @Override
    public Double getEcpm() {
        return SplashUtils.getEcpm(splashAd);
    }

    @Override
    public void show(ViewGroup container) {
        // A new listener is built on each show call and replaces whatever listener the ad had
        // before.
        GMSplashAdListener listener = new GMSplashAdListener() {
            @Override
            public void onAdShow() {
                String tag = getAdNetworkPlatformName();
                String message = ritIdOf(SplashAdWrapper.this) + ConfigStrings.getString("") +
                        getEcpm() + ConfigStrings.getString("") + getSlotId() + ".";
                Logger.INSTANCE.d(tag, message);

                // Cancelling here stops the pending timeout, so an ad that shows at, say, 1.5
                // seconds is never reported as failed at 4 seconds.
                cancelTimer();
                release();

                SplashCallback cb = getCallback();
                if (cb != null) {
                    cb.onAdImpression();
                }
            }

            @Override
            public void onAdShowFail(AdError error) {
                String message = ritIdOf(SplashAdWrapper.this) + ConfigStrings.getString("") + getEcpm() +
                        ConfigStrings.getString("") + getSlotId() + ConfigStrings.getString("") + error;
                Logger.log(Logger.INSTANCE, getAdNetworkPlatformName(), message, null, 4, null);

                // When the timeout task itself triggers this path, it has already cleared the
                // timer, so this second cancel finds null and does nothing.
                cancelTimer();

                SplashCallback cb = getCallback();
                if (cb != null) {
                    cb.onAdShowFail();
                }
            }

            @Override
            public void onAdClicked() {
                String tag = getAdNetworkPlatformName();
                String message = ritIdOf(SplashAdWrapper.this) + ConfigStrings.getString("") +
                        getEcpm() + ConfigStrings.getString("") + getSlotId();
                Logger.INSTANCE.d(tag, message);

                notifyClicked();

                SplashCallback cb = getCallback();
                if (cb != null) {
                    cb.onAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                String tag = getAdNetworkPlatformName();
                String message = ritIdOf(SplashAdWrapper.this) + ConfigStrings.getString("") +
                        getEcpm() + ConfigStrings.getString("") + getSlotId();
                Logger.INSTANCE.d(tag, message);

                SplashCallback cb = getCallback();
                if (cb != null) {
                    cb.onAdDismissed();
                }
            }

            @Override
            public void onAdSkip() {
                String tag = getAdNetworkPlatformName();
                String prefix = ConfigStrings.getString("");
                String message = ritIdOf(SplashAdWrapper.this) + prefix;
                Logger.INSTANCE.d(tag, message);

                SplashCallback cb = getCallback();
                if (cb != null) {
                    cb.onAdSkip();
                }
            }
        };

        splashAd.setAdSplashListener(listener);

        // If the container is attached, the ad is shown at once; otherwise showing and arming the
        // timeout are deferred by posting to the view.
        if (container.isAttachedToWindow()) {
            String tag = getAdNetworkPlatformName();
            String msg = getRitId() + ConfigStrings.getString("");
            Logger.log(Logger.INSTANCE, tag, msg, null, 4, null);

            splashAd.showAd(container);
            scheduleTimeout(listener);
        } else {
            container.post(() -> {
                String tag = getAdNetworkPlatformName();
                String message = getRitId() + ConfigStrings.getString("");
                Logger.log(Logger.INSTANCE, tag, message, null, 4, null);

                splashAd.showAd(container);
                scheduleTimeout(listener);
            });
        }
    }

    // Reports a show failure on the main thread if the ad is not shown within four seconds.
    public final void scheduleTimeout(GMSplashAdListener listener) {
        getTimer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Order matters: destroy detaches the listener from the ad first, so the failure
                // below reaches the listener only through this direct call and not through the
                // SDK.
                destroy();
                cancelTimer();
                // Timer tasks run on the timer's own thread, so the failure is handed to the main
                // thread before it reaches the listener and callback.
                MainThread.post(() -> listener.onAdShowFail(new AdError(
                        ErrorInfo.INSTANCE.getCode(),
                        ErrorInfo.INSTANCE.getMessage()
                )));
            }
        }, 4000L);
    }

    @Override
    public void destroy() {
        String ritId = getRitId();
        String msg = ritId + ConfigStrings.getString("");
        Logger.log(Logger.INSTANCE, getAdNetworkPlatformName(), msg, null, 4, null);

        // Detaching first keeps the SDK from delivering further events to this wrapper while or
        // after it is destroyed.
        splashAd.setAdSplashListener(null);
        splashAd.destroy();
    }

    @Override
    public boolean isReady() {
        return splashAd.isReady();
    }

    @Override
    public String getAdNetworkPlatformName() {
        // Serves as the log tag for every message this wrapper writes.
        return ConfigStrings.getString("");
    }

    /**
     * Takes the wrapper explicitly so code inside the anonymous listener can reach the outer
     * instance's ritId.
     */
    private final String ritIdOf(SplashAdWrapper adWrapper) {
        return adWrapper.getRitId();
    }
}
