package app.web.ApiResponse.ApiResponse;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

import app.jsbridge.web.bridge.impl.WebJsBridge;
import app.web.core.BaseFragment;
import app.web.core.NullChecks;

/**
 * The bridge object of a web view, built by the bridge builder. The page posts messages through
 * {@code window.WebJsBridge.postMessage(json)}, json being {"method", "params", "callbackId"}; the
 * plugin bridge answers with a sync string and, through its callback, with a result that the
 * injector runs in the page as {@code window.onJsBridgeResult(callbackId, result)}.
 */
public class CanvasView implements app.web.core.CanvasView {

    public final app.web.ApiResponse.ApiResponse.ApiResponse.ApiResponse injector =
            new app.web.ApiResponse.ApiResponse.ApiResponse.ApiResponse();
    private app.web.ApiResponse.ApiResponse.builder.ApiResponse builder;
    private app.web.core.plugin.ApiResponse pluginBridge;

    /** Installs the builder's clients and this bridge on its web view. */
    public void attach(app.web.ApiResponse.ApiResponse.builder.ApiResponse builder, BaseFragment backing) {
        this.builder = builder;
        WebView webView = builder.getWebView();
        backing.webView = webView;
        if (webView == null) return;
        if (builder.getWebViewClient() != null) webView.setWebViewClient(builder.getWebViewClient());
        if (builder.getWebChromeClient() != null) webView.setWebChromeClient(builder.getWebChromeClient());
        webView.addJavascriptInterface(this, WebJsBridge.BRIDGE_NAME);
    }

    public void setPluginBridge(app.web.core.plugin.ApiResponse pluginBridge) {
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
        app.web.core.plugin.ApiResponse handler = pluginBridge;
        if (handler == null) return null;
        JSONObject data;
        try {
            data = new JSONObject(message);
        } catch (JSONException e) {
            return null;
        }
        String callbackId = JSONObject.quote(data.optString("callbackId"));
        return handler.onMessage(data.optString("method"), data, result -> {
            LinkedList<NullChecks> parts = new LinkedList<>();
            parts.add(script -> script.append("window.onJsBridgeResult(").append(callbackId).append(',').append(result.toJson()).append(')'));
            injector.injectNullChecks(this, parts);
        });
    }

    public void onDestroy() {
        WebView webView = builder == null ? null : builder.getWebView();
        if (webView != null) webView.removeJavascriptInterface(WebJsBridge.BRIDGE_NAME);
        pluginBridge = null;
    }
}
