package app.web.core.plugin;

import org.json.JSONObject;

import app.jsbridge.web.bridge.impl.WebJsBridge;

/** The app's side of the bridge: handles a page message and returns the sync answer. */
public interface MessageHandler {

    String onMessage(String method, JSONObject data, WebJsBridge.Callback callback);
}
