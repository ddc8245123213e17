package app.jsbridge.web.bridge.impl;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import app.jsbridge.base.core.api.WebBridge;
import app.jsbridge.core.JsResult;
import app.web.ApiResponse.ApiResponse.builder.BridgeBuilder;
import app.web.core.ScriptPart;

/**
 * The bridge between the app and the page of a web view. {@link #start} builds it with the bridge
 * builder ({@code app.web.ApiResponse.ApiResponse.builder.BridgeBuilder}), whose bridge object the
 * page sees as {@code window.WebJsBridge}; the message handler answers the page's messages. The
 * app calls the page as {@code window.onAppMessage(name, data)}, a script the bridge's injector
 * runs in the page. Each registered plugin is created and shown to the page under its name.
 */
public class WebJsBridge implements WebBridge {

    public static final String BRIDGE_NAME = "WebJsBridge";

    /** Answers a page message. */
    public interface Callback {
        void onResult(JsResult result);
    }

    private WebView webView;
    private Activity activity;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private app.web.core.plugin.MessageHandler messageHandler;
    private final Map<String, Class<?>> plugins = new LinkedHashMap<>();
    private BridgeBuilder builder;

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

    public void setMessageHandler(app.web.core.plugin.MessageHandler handler) {
        this.messageHandler = handler;
    }

    /** Builds the bridge: the clients, the bridge object and the plugins go on the web view. */
    public void start() {
        BridgeBuilder bridgeBuilder = new BridgeBuilder().setActivity(activity).setWebView(webView)
                .setWebViewClient(webViewClient).setWebChromeClient(webChromeClient).setPluginBridge(messageHandler);
        for (Map.Entry<String, Class<?>> plugin : plugins.entrySet()) {
            bridgeBuilder.addPlugin(plugin.getKey(), plugin.getValue());
        }
        bridgeBuilder.initialize();
        builder = bridgeBuilder;
    }

    /** Runs the app message in the page; before start, after destroy or without an activity nothing is sent. */
    public void callJs(String name, JSONObject data, ResponseCallback callback) {
        BridgeBuilder bridgeBuilder = builder;
        if (bridgeBuilder == null || bridgeBuilder.getActivity() == null) return;
        LinkedList<ScriptPart> parts = new LinkedList<>();
        parts.add(script -> script.append("window.onAppMessage(").append(JSONObject.quote(name)).append(',').append(data).append(')'));
        bridgeBuilder.bridge.injector.injectScript(bridgeBuilder.bridge, parts);
    }

    @Override
    public void send(String name, JSONObject data, ResponseCallback callback) {
        callJs(name, data, callback);
    }

    public void destroy() {
        if (builder != null) builder.destroy();
        builder = null;
        webView = null;
        activity = null;
        messageHandler = null;
    }
}
