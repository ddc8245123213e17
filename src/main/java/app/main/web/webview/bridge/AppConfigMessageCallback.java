/*
 * Forwards a result string to the web page when a feature setting reads exactly 2. onResult packs
 * the string and that setting into a JSON object. It then queues a task on the web view that calls
 * dispatch. dispatch sends the object over the bridge and registers onSent, which ignores the
 * reply.
 */
package app.main.web.webview.bridge;

import org.json.JSONObject;
import org.tercel.libexportedwebview.webview.TercelWebView;

import app.main.web.webview.bridge.request.ResultRequest;
import app.jsbridge.base.core.api.WebBridge;
import app.common.base.util.ConfigStrings;
import app.config.FeatureConfig;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfigMessageCallback implements ResultRequest.Callback {

    public final TercelWebView webView;

    public final WebBridge response;

    public AppConfigMessageCallback(TercelWebView tercelWebView, WebBridge bridge) {
        this.webView = tercelWebView;
        this.response = bridge;
    }

    public static final void dispatch(WebBridge bridge, final JSONObject jSONObject) {
        Intrinsics.checkNotNullParameter(bridge, ConfigStrings.decode(""));
        Intrinsics.checkNotNullParameter(jSONObject, ConfigStrings.decode(""));
        String decode = ConfigStrings.decode("");
        bridge.send(decode, jSONObject, AppConfigMessageCallback::onSent);
    }

    @Override
    public void onResult(final String str) {
        try {
            Intrinsics.checkNotNullParameter(str, ConfigStrings.decode(""));
            // Any setting value other than 2 makes this call do nothing, so no message reaches the
            // page.
            if (FeatureConfig.getRawSetting() == 2) {
                final JSONObject jSONObject = new JSONObject();
                jSONObject.put(ConfigStrings.decode(""), str);
                jSONObject.put(ConfigStrings.decode(""), FeatureConfig.getRawSetting());
                // post queues the send on the view instead of running it inside onResult, so
                // dispatch happens later.
                this.webView.post(new Runnable() {
                    @Override
                    public void run() {
                        AppConfigMessageCallback.dispatch(response, jSONObject);
                    }
                });
            }
        } catch (Throwable e) {
            // Failures, including checked JSON exceptions from put, propagate as the original
            // throwable without being wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Handler for the bridge's reply; its body is empty, so any reply is discarded.
     */
    public static final void onSent(String str) {}

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
