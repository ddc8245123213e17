package app.web.core;

import android.content.Context;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/** Creates a bridge's plugins and shows each to the page of the bridge's web view under its name. */
public class PluginHost {

    /** Set when the bridge is attached. */
    public WebView webView;
    private final List<String> names = new ArrayList<>();

    public void init(Context context, List<PluginEntry> plugins) {
        if (webView == null) return;
        for (PluginEntry plugin : plugins) {
            try {
                webView.addJavascriptInterface(Class.forName(plugin.className).getDeclaredConstructor().newInstance(), plugin.name);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Plugin " + plugin.name + " cannot be created", e);
            }
            names.add(plugin.name);
        }
    }

    public void release() {
        if (webView == null) return;
        for (String name : names) {
            webView.removeJavascriptInterface(name);
        }
    }
}
