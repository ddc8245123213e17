package ad.splash.bridge;

import support.AdCallback;
import support.runtime.functions.ApiResponse;
import support.runtime.functions.ResultHandler;
import support.runtime.internal.Checks;

import ad.sdk.splash.bridge.model.AdData;
import ad.sdk.splash.bridge.model.AdItem;
import ad.sdk.splash.bridge.model.AdListener;
import ad.sdk.splash.bridge.model.TargetInfo;
import ad.sdk.splash.common.analytics.AnalyticsResult;
import ad.sdk.splash.common.camera.CameraResult;
import ad.sdk.splash.common.config.ConfigResult;
import ad.sdk.splash.common.fragment.FragmentResult;
import ad.sdk.splash.common.request.AdRequest;

/**
 * Entry point that validates its arguments and hands ad requests and
 * tracking calls on to the individual handlers.
 */
public final class TraceBuilder {
    public static final TraceBuilder INSTANCE = new TraceBuilder();

 /**
     * Starts a request through {@link AppConfig}.
     *
     * @param context the context to use
     * @param cb receives the result of the request
     * @param validation the second callback handed on with {@code cb}
     */
    public final AdRequest createRequest(Object context, String tagStr, String schemaId, AdListener metrics, Long ttl, boolean data,ResultHandler<? super ConfigResult<AdData>, AdCallback> cb,ApiResponse<AdCallback> validation) {
        Checks.checkNotNull(context,
            app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(tagStr,
            app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(schemaId,
            app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(cb,
            app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(validation,
            app.resources.text.strings.ConfigStrings.get(""));
        return new AppConfig().send(context, new TraceBuilder$1(tagStr, schemaId, metrics, ttl), data, new TraceBuilder$11(cb, validation));
    }
    public final void logTrack(Object context, String data, String blacklist, Long schema) {
        Checks.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(data,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(blacklist,app.resources.text.strings.ConfigStrings.get(""));new AdAnalytics().track(context, new TraceBuilder$5(data, blacklist, schema));
    }
    public final AdRequest createRequestForAd(Object context, String tagStr, String schemaId, Long tracker, boolean ttl, ResultHandler<? super CameraResult, AdCallback> ad, ApiResponse<AdCallback> cb) {
        Checks.checkNotNull(context, app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(tagStr, app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(schemaId, app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(ad, app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(cb, app.resources.text.strings.ConfigStrings.get(""));
        return new CameraCallbacks().send(context, new TraceBuilder$12(tagStr, schemaId, tracker), ttl, new TraceBuilder$4(ad, cb));
    }

    public final ConfigResult<AdData> parse(Object context) {
        Checks.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));return (ConfigResult) new AppConfig().parse(context);
    }

    public final AdRequest createRewardRequest(Object context, String tagStr, String schemaId, Long tracker, boolean ttl,ResultHandler<? super AnalyticsResult, AdCallback> ad,ApiResponse<AdCallback> cb) {
        Checks.checkNotNull(context
            ,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(tagStr
            ,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(schemaId
            ,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(ad
            ,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(cb
            ,app.resources.text.strings.ConfigStrings.get(""));
        return new AdAnalytics().send(context, new TraceBuilder$9(tagStr, schemaId, tracker), ttl, new TraceBuilder$8(ad, cb));
    }
    public final void reportFailure(Object context, TargetInfo obs, String data, String trace, Long schema) {
        Checks.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(obs,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(data,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(trace,app.resources.text.strings.ConfigStrings.get(""));
        TraceBuilder$10 properties = new TraceBuilder$10(obs, data, trace, schema);
        new BaseFragment().track(context, properties);
    }
    public final void logEvent(Object context, String message, String pitem, AdListener tag, Long schema) {
        Checks.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(message,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(pitem,app.resources.text.strings.ConfigStrings.get(""));
        TraceBuilder$7 properties = new TraceBuilder$7(message, pitem, tag, schema);
        new AppConfig().track(context, properties);
    }

    public final boolean isReady(Object context) {
        Checks.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));return new AppConfig().isValid(context);
    }
    public final AdRequest createRewardedRequest(Object context, TargetInfo top, String message, String component, Long schema, boolean logger, ResultHandler<? super FragmentResult<AdItem>, AdCallback> metrics, ApiResponse<AdCallback> cb) {
        Checks.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(top,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(message,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(component,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(metrics,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(cb,app.resources.text.strings.ConfigStrings.get(""));
        return new BaseFragment().send(context, new TraceBuilder$3(top, message, component, schema), logger, new TraceBuilder$6(metrics, cb));
    }

    public final void logAd(Object context, String component, String resultCode, Long apiObserver) {
        Checks.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(component,app.resources.text.strings.ConfigStrings.get(""));
        Checks.checkNotNull(resultCode,app.resources.text.strings.ConfigStrings.get(""));
        new CameraCallbacks().track(context, new TraceBuilder$2(component, resultCode, apiObserver));
    }
    // Calls logEvent, replacing the listener (bit 8) and the Long (bit 16) with null when their mask bits are set.
    public static void track$default(TraceBuilder builder, Object context, String message, String pitem, AdListener tag, Long schema, int mask, Object marker) {
        if ((mask & 8) != 0)
            tag = null;
        if ((mask & 16) != 0)
            schema = null;
        builder.logEvent(context, message, pitem, tag, schema);
    }
}
