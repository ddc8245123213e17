package com.l.camera.lite.business.newcomer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import ad.splash.bridge.TraceBuilder;

public final class NewcomerGuideAdsManager$8 extends Lambda implements Function0 {
    public NewcomerGuideAdsManager$8(String str, String str2, long j, Function0<Unit> function0) {
        super(0);
        this.backing = str;
        this.url = str2;
        this.delayMillis = j;
        this.callback = function0;
    }

    public final String backing;
    public final Function0<Unit> callback;
    public final long delayMillis;
    public final String url;

    /**
     * Passes backing as both the first and third argument, then runs the callback; the callback
     * runs only after the trace call returns.
     */
    public final void track() {
        TraceBuilder instance = TraceBuilder.INSTANCE;
        String str = backing;
        instance.logTrack(str, url, str, delayMillis);
        callback.invoke();
    }

    @Override
    public Object invoke() {
        track();
        return Unit.INSTANCE;
    }
}
