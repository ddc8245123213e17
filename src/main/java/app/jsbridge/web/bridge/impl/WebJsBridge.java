package app.jsbridge.web.bridge.impl;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import app.jsbridge.base.core.api.WebBridge;
import app.jsbridge.core.JsResult;

/**
 * The bridge between the app and the page of a web view. The page posts messages through
 * {@code window.WebJsBridge.postMessage(json)}, json being {"method", "params", "callbackId"}; the
 * message handler answers with a sync string and, through its callback, with a {@link JsResult}
 * that reaches the page as {@code window.onJsBridgeResult(callbackId, result)}. The app calls
 * the page as {@code window.onAppMessage(name, data)}. Each registered plugin is created and
 * shown to the page under its name.
 */
public class WebJsBridge implements WebBridge {

    public static final String BRIDGE_NAME = "WebJsBridge";

    /** Handles a page message; returns the sync answer. */
    public interface MessageHandler {
        String onMessage(String method, JSONObject data, Callback callback);
    }

    /** Answers a page message. */
    public interface Callback {
        void onResult(JsResult result);
    }

    private WebView webView;
    private Activity activity;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private MessageHandler messageHandler;
    private final Map<String, Class<?>> plugins = new LinkedHashMap<>();

    public void attachWebView(WebView webView) {
        this.webView = webView;
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
    }

    public void registerPlugin(String name, Class<?> plugin) {
        plugins.put(name, plugin);
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Installs the clients, the bridge and the plugins on the web view. */
    public void start() {
        if (webView == null) return;
        if (webViewClient != null) webView.setWebViewClient(webViewClient);
        if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
        webView.addJavascriptInterface(this, BRIDGE_NAME);
        for (Map.Entry<String, Class<?>> plugin : plugins.entrySet()) {
            try {
                webView.addJavascriptInterface(plugin.getValue().getDeclaredConstructor().newInstance(), plugin.getKey());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Plugin " + plugin.getKey() + " cannot be created", e);
            }
        }
    }

    @JavascriptInterface
    public String postMessage(String message) {
        MessageHandler handler = messageHandler;
        if (handler == null) return null;
        JSONObject data;
        try {
            data = new JSONObject(message);
        } catch (JSONException e) {
            return null;
        }
        String callbackId = JSONObject.quote(data.optString("callbackId"));
        return handler.onMessage(data.optString("method"), data,
                result -> evaluate("window.onJsBridgeResult(" + callbackId + "," + result.toJson() + ")", null));
    }

    public void callJs(String name, JSONObject data, ResponseCallback callback) {
        evaluate("window.onAppMessage(" + JSONObject.quote(name) + "," + data + ")", callback);
    }

    @Override
    public void send(String name, JSONObject data, ResponseCallback callback) {
        callJs(name, data, callback);
    }

    /** Runs the script on the UI thread, the only thread a web view takes scripts on. */
    private void evaluate(String script, ResponseCallback callback) {
        WebView view = webView;
        if (view == null) return;
        Runnable run = () -> view.evaluateJavascript(script, callback == null ? null : callback::onResponse);
        if (activity != null) {
            activity.runOnUiThread(run);
        } else {
            view.post(run);
        }
    }

    public void destroy() {
        if (webView != null) {
            webView.removeJavascriptInterface(BRIDGE_NAME);
            for (String name : plugins.keySet()) {
                webView.removeJavascriptInterface(name);
            }
        }
        webView = null;
        activity = null;
        messageHandler = null;
    }
}
