package app.web.ApiResponse.ApiResponse;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

import app.jsbridge.web.bridge.impl.WebJsBridge;
import app.web.core.PluginHost;
import app.web.core.ReplyScriptPart;

/**
 * The bridge object of a web view, built by the bridge builder. The page posts messages through
 * {@code window.WebJsBridge.postMessage(json)}, json being {"method", "params", "callbackId"}; the
 * plugin bridge answers with a sync string and, through its callback, with a result that the
 * injector runs in the page as {@code window.onJsBridgeResult(callbackId, result)}.
 */
public class BridgeObject implements app.web.core.Bridge {

    public final app.web.ApiResponse.ApiResponse.ApiResponse.JsInjector injector =
            new app.web.ApiResponse.ApiResponse.ApiResponse.JsInjector();
    private app.web.ApiResponse.ApiResponse.builder.BridgeBuilder builder;
    private app.web.core.plugin.MessageHandler pluginBridge;

    /** Installs the builder's clients and this bridge on its web view. */
    public void attach(app.web.ApiResponse.ApiResponse.builder.BridgeBuilder builder, PluginHost pluginHost) {
        this.builder = builder;
        WebView webView = builder.getWebView();
        pluginHost.webView = webView;
        if (webView == null) return;
        if (builder.getWebViewClient() != null) webView.setWebViewClient(builder.getWebViewClient());
        if (builder.getWebChromeClient() != null) webView.setWebChromeClient(builder.getWebChromeClient());
        webView.addJavascriptInterface(this, WebJsBridge.BRIDGE_NAME);
    }

    public void setPluginBridge(app.web.core.plugin.MessageHandler pluginBridge) {
        this.pluginBridge = pluginBridge;
    }

    @Override
    public Object getBacking() {
        return this;
    }

    public Activity getActivity() {
        return builder.getActivity();
    }

    public void loadUrl(String url) {
        builder.getWebView().loadUrl(url);
    }

    @JavascriptInterface
    public String postMessage(String message) {
        app.web.core.plugin.MessageHandler handler = pluginBridge;
        if (handler == null) return null;
        JSONObject data;
        try {
            data = new JSONObject(message);
        } catch (JSONException e) {
            return null;
        }
        String callbackId = JSONObject.quote(data.optString("callbackId"));
        return handler.onMessage(data.optString("method"), data, result -> {
            LinkedList<ReplyScriptPart> parts = new LinkedList<>();
            parts.add(script -> script.append("window.onJsBridgeResult(").append(callbackId).append(',').append(result.toJson()).append(')'));
            injector.injectReply(this, parts);
        });
    }

    public void onDestroy() {
        WebView webView = builder == null ? null : builder.getWebView();
        if (webView != null) webView.removeJavascriptInterface(WebJsBridge.BRIDGE_NAME);
        pluginBridge = null;
    }
}
