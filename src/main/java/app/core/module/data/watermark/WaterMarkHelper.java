package app.core.module.data.watermark;

import android.app.Activity;

import com.talleno.cameraaccts.R;

import app.camera.module.ui.util.AppEventBus;
import app.common.base.ui.ToastUtils;
import app.config.FeatureConfig;
import core.ui.common.component.event.EventTracker;

/** Removing a picture's watermark is for subscribers. */
public final class WaterMarkHelper {

    /** The event that tells the result page the watermark is off: it shows and shares the copy without it. */
    public static final int CODE_WATERMARK_REMOVED = 6;

    private WaterMarkHelper() {
    }

    /** A subscriber's watermark comes off; anyone else is told that it takes a subscription. */
    public static void removeWaterMark(Activity activity, String pageId) {
        EventTracker.trackShow("remove_watermark", pageId, null, null, null, null, null, null, null, null, null, 2046, null);
        if (FeatureConfig.isSubscriptionActive()) {
            AppEventBus.post(new AppEventBus.Event<Void>(CODE_WATERMARK_REMOVED));
        } else {
            ToastUtils.show(activity, activity.getString(R.string.complete_watermark_vip));
        }
    }
}
