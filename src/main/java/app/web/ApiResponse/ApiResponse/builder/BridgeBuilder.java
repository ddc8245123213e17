/*
 * Assembles a web bridge from fluent setters that store a WebView, its clients, a message handler,
 * a weakly held activity and a list of plugin entries. initialize then creates the BridgeObject
 * and PluginHost, attaches them to this builder, feeds the plugin list to the host once through
 * the application context, and drops the list. Everything set or added must therefore come before
 * initialize. destroy tears down whatever initialize created.
 */
package app.web.ApiResponse.ApiResponse.builder;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.web.ApiResponse.ApiResponse.BridgeObject;
import app.web.core.PluginHost;
import app.web.core.PluginEntry;


public class BridgeBuilder extends app.web.core.web.BridgeBuilderBase {

    public BridgeObject bridge;
    public PluginHost pluginHost;
    public WebView webView;
    public WebViewClient webViewClient = null;
    public WebChromeClient webChromeClient = null;
    public app.web.core.plugin.MessageHandler pluginBridge;
    /**
     * Held weakly so the builder does not keep the activity alive; getActivity returns null once
     * it has been collected.
     */
    public WeakReference<Activity> activity;


    public BridgeBuilder setActivity(Activity activity){
        this.activity = new WeakReference<Activity>(activity);
        return this;
    }

    /**
     * Throws NullPointerException if setActivity was never called, because the field starts out
     * null.
     */
    public Activity getActivity(){
        return this.activity.get();
    }


    public BridgeBuilder setWebChromeClient(WebChromeClient client){
        this.webChromeClient = client;
        return this;
    }

    public void listenCustomAction(String action, JSONObject jsonObject, ValueCallback<String> callback){
        // evaluateJavascript exists only from KitKat on; on older devices, or with no WebView set,
        // nothing runs and the callback is never invoked.
        if(this.webView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // the action is passed as a quoted JS string literal
            this.webView.evaluateJavascript("javascript:JS_BRIDGE_PLUGINS.Base.listenCustomAction(" + JSONObject.quote(action) + ", " + jsonObject.toString() + ")", callback);
        }
    }

    public WebView getWebView(){
        return this.webView;
    }

    public BridgeBuilder setWebView(WebView webView){
        this.webView = webView;
        return this;
    }

    public BridgeBuilder setPluginBridge(app.web.core.plugin.MessageHandler handler){
        this.pluginBridge = handler;
        return this;
    }

    /**
     * The list is filled only until initialize, which sets it to null, so addPlugin called
     * afterwards throws NullPointerException.
     */
    public List<PluginEntry> pluginEntries = new ArrayList<>(20);
    public BridgeBuilder addPlugin(String pluginName, Class clz){
        // A null class or a null or empty name is skipped silently, with no entry added.
        if(clz == null || TextUtils.isEmpty(pluginName) || TextUtils.isEmpty(pluginName)){
            return this;
        }
        PluginEntry pluginEntity = new PluginEntry(pluginName, clz.getName());
        pluginEntries.add(pluginEntity);
        return this;
    }

    /**
     * Before initialize both fields are null, so destroy does nothing.
     */
    public void destroy(){
        if (bridge != null) {
            bridge.onDestroy();
        }
        if (pluginHost != null) {
            pluginHost.release();
        }
    }

    public WebViewClient getWebViewClient(){
        return this.webViewClient;
    }

    public WebChromeClient getWebChromeClient(){
        return this.webChromeClient;
    }


    public void initialize(){
        this.bridge = new BridgeObject();
        this.pluginHost = new PluginHost();
        this.bridge.attach(this, this.pluginHost);
        // Without a live activity the pluginHost is never initialised, and the plugins are still
        // discarded below.
        if (getActivity() != null) {
            this.pluginHost.init(getActivity().getApplicationContext(), pluginEntries);
        }
        if (pluginBridge != null) {
            this.bridge.setPluginBridge(pluginBridge);
        }
        // the registered plugins are handed over once; the list is not used afterwards
        pluginEntries.clear();
        this.pluginEntries = null;
    }


    public BridgeBuilder setWebViewClient(WebViewClient webViewClient){
        this.webViewClient = webViewClient;
        return this;
    }


}
