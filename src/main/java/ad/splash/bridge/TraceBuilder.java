/*
 * Checks that the required arguments are non-null, then hands each call to a newly created
 * handler: request methods call send on AppConfig, CameraCallbacks, AdAnalytics or BaseFragment
 * with an argument bundle, a boolean flag and a RequestCallbacks holding the result callback and
 * the no-argument callback, while logging methods call track on the same handlers. TraceBuilder
 * holds no state beyond INSTANCE, and each call builds its own handler, so calls need no
 * particular order. track$default applies a bitmask of nulls before calling logEvent.
 */
package ad.splash.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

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
    /**
     * Single shared instance; with no other fields, concurrent callers share nothing through it.
     */
    public static final TraceBuilder INSTANCE = new TraceBuilder();

 /**
     * Starts a request through {@link AppConfig}.
     *
     * @param context the context to use
     * @param cb receives the result of the request
     * @param validation the second callback handed on with {@code cb}
     */
    public final AdRequest createRequest(Object context, String tagStr, String schemaId, AdListener metrics, Long ttl, boolean data,Function1<? super ConfigResult<AdData>, Unit> cb,Function0<Unit> validation) {
        // Intrinsics.checkNotNull throws NullPointerException when the value is null, so each
        // required argument fails fast before any handler is built; metrics and ttl are not
        // checked and may pass through as null.
        Intrinsics.checkNotNull(context,
            app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(tagStr,
            app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(schemaId,
            app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(cb,
            app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(validation,
            app.resources.text.strings.ConfigStrings.get(""));
        // The flag data becomes send's third argument, and cb and validation are bundled in that
        // order, result callback first.
        return new AppConfig().send(context, new RequestArgs(tagStr, schemaId, metrics, ttl), data, new RequestCallbacks(cb, validation));
    }
    /**
     * Only schema is optional here; context, data and blacklist must be non-null.
     */
    public final void logTrack(Object context, String data, String blacklist, Long schema) {
        Intrinsics.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(data,app.resources.text.strings.ConfigStrings.get(""));
        // The checks come first on the line, so track never receives a null data or blacklist.
        Intrinsics.checkNotNull(blacklist,app.resources.text.strings.ConfigStrings.get(""));new AdAnalytics().track(context, new TrackArgs(data, blacklist, schema));
    }
    /**
     * The tracker Long may be null; ttl is a primitive boolean and needs no check.
     */
    public final AdRequest createRequestForAd(Object context, String tagStr, String schemaId, Long tracker, boolean ttl, Function1<? super CameraResult, Unit> ad, Function0<Unit> cb) {
        Intrinsics.checkNotNull(context, app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(tagStr, app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(schemaId, app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(ad, app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(cb, app.resources.text.strings.ConfigStrings.get(""));
        // Same shape as createRequest, but the result callback receives a CameraResult and the
        // handler is CameraCallbacks.
        return new CameraCallbacks().send(context, new AdRequestArgs(tagStr, schemaId, tracker), ttl, new RequestCallbacks(ad, cb));
    }

    public final ConfigResult<AdData> parse(Object context) {
        // Generic types are erased at runtime, so this cast does not check that the result holds
        // AdData; a mismatch would only show where its contents are read.
        Intrinsics.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));return (ConfigResult) new AppConfig().parse(context);
    }

    /**
     * Same checks as createRequestForAd, with an AnalyticsResult callback sent through
     * AdAnalytics.
     */
    public final AdRequest createRewardRequest(Object context, String tagStr, String schemaId, Long tracker, boolean ttl,Function1<? super AnalyticsResult, Unit> ad,Function0<Unit> cb) {
        Intrinsics.checkNotNull(context
            ,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(tagStr
            ,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(schemaId
            ,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(ad
            ,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(cb
            ,app.resources.text.strings.ConfigStrings.get(""));
        return new AdAnalytics().send(context, new RewardRequestArgs(tagStr, schemaId, tracker), ttl, new RequestCallbacks(ad, cb));
    }
    /**
     * obs, data and trace are required; schema may be null and is stored as given in FailureArgs.
     */
    public final void reportFailure(Object context, TargetInfo obs, String data, String trace, Long schema) {
        Intrinsics.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(obs,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(data,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(trace,app.resources.text.strings.ConfigStrings.get(""));
        FailureArgs properties = new FailureArgs(obs, data, trace, schema);
        new BaseFragment().track(context, properties);
    }
    /**
     * tag and schema are left unchecked, so they may be null; track$default depends on this when
     * it nulls them.
     */
    public final void logEvent(Object context, String message, String pitem, AdListener tag, Long schema) {
        Intrinsics.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(message,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(pitem,app.resources.text.strings.ConfigStrings.get(""));
        EventArgs properties = new EventArgs(message, pitem, tag, schema);
        new AppConfig().track(context, properties);
    }

    /**
     * Returns the handler's isValid answer directly, after the context check.
     */
    public final boolean isReady(Object context) {
        Intrinsics.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));return new AppConfig().isValid(context);
    }
    /**
     * Six arguments are required here, more than any other request method; only schema may be
     * null, and logger is the flag passed to send.
     */
    public final AdRequest createRewardedRequest(Object context, TargetInfo top, String message, String component, Long schema, boolean logger, Function1<? super FragmentResult<AdItem>, Unit> metrics, Function0<Unit> cb) {
        Intrinsics.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(top,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(message,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(component,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(metrics,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(cb,app.resources.text.strings.ConfigStrings.get(""));
        return new BaseFragment().send(context, new RewardedRequestArgs(top, message, component, schema), logger, new RequestCallbacks(metrics, cb));
    }

    /**
     * apiObserver is the only optional argument and is passed into AdLogArgs unchanged.
     */
    public final void logAd(Object context, String component, String resultCode, Long apiObserver) {
        Intrinsics.checkNotNull(context,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(component,app.resources.text.strings.ConfigStrings.get(""));
        Intrinsics.checkNotNull(resultCode,app.resources.text.strings.ConfigStrings.get(""));
        new CameraCallbacks().track(context, new AdLogArgs(component, resultCode, apiObserver));
    }
    // Calls logEvent, replacing the listener (bit 8) and the Long (bit 16) with null when their mask bits are set.
    public static void track$default(TraceBuilder builder, Object context, String message, String pitem, AdListener tag, Long schema, int mask, Object marker) {
        // For example, mask 24 (8 plus 16) nulls both tag and schema, mask 8 nulls only tag, and
        // mask 0 keeps both; other bits have no effect here.
        if ((mask & 8) != 0)
            tag = null;
        if ((mask & 16) != 0)
            schema = null;
        // context, message and pitem are never replaced, so logEvent's null checks still apply to
        // them.
        builder.logEvent(context, message, pitem, tag, schema);
    }
}
