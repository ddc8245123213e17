package com.l.camera.lite.business.newcomer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import sdk.ads.core.api.AdAnalytics;
import sdk.ads.core.api.ad.Ad;

public final class NewcomerGuideAdsManager$9 extends Lambda implements Function1 {
    public NewcomerGuideAdsManager$9(NewcomerGuideAdsManager.AdDialog adDialog, Function0<Unit> function0) {
        super(1);
        this.dialog = adDialog;
        this.callback = function0;
    }

    /**
     * Dismisses the dialog first, then sets the listener before loading so impression and close
     * events reach the callback. Mask 1 makes loadAd use the default for its first parameter.
     */
    public final void showAd(Ad ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        this.dialog.dismiss();
        AdAnalytics listener = new NewcomerGuideAdsManager$9$1(callback);
        ad.setListener(listener);
        Ad.loadAd$default(ad, null, 1, null);
    }

    public final NewcomerGuideAdsManager.AdDialog dialog;
    public final Function0<Unit> callback;

    @Override
    public Object invoke(Object object) {
        this.showAd((Ad) object);
        return Unit.INSTANCE;
    }
}
