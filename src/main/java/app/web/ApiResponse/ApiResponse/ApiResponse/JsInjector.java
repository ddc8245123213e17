package app.web.ApiResponse.ApiResponse.ApiResponse;

import java.util.LinkedList;

import app.web.core.ScriptPart;
import app.web.core.Bridge;
import app.web.core.ReplyScriptPart;

public class JsInjector extends app.web.core.ScriptInjector {
    // Each script part is wrapped in its own try block so that one failing part does not stop the rest
    public final String buildReplyScript(final LinkedList<ReplyScriptPart> scripts){
        // Locks the same monitor as buildScript, so the two builders never run at the
        // same time on one instance.
        synchronized (this) {
            final StringBuilder builder = new StringBuilder();
            for(ReplyScriptPart part : scripts){
                builder.append("try{");
                part.appendTo(builder);
                builder.append("}catch(e){}");
            }
            return builder.toString();
        }
    }

    @Override
    public void injectScript(Bridge bridge, LinkedList<ScriptPart> parts) {
        // Throws ClassCastException unless the backing is a BridgeObject.
        app.web.ApiResponse.ApiResponse.BridgeObject backing = (app.web.ApiResponse.ApiResponse.BridgeObject) bridge.getBacking();
        final String script = buildScript(parts);
        // The script is built on the calling thread, and only the loadUrl call is posted to the
        // activity's UI thread.
        backing.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                backing.loadUrl("javascript:" + script);
            }
        });
    }

    /**
     * Two entries give "try{a}catch(e){}try{b}catch(e){}". An empty list gives "", so only
     * "javascript:" is loaded.
     */
    public final String buildScript(final LinkedList<ScriptPart> scripts){
        synchronized (this) {
            final StringBuilder builder = new StringBuilder();
            for(ScriptPart part : scripts){
                builder.append("try{");
                part.appendTo(builder);
                builder.append("}catch(e){}");
            }
            return builder.toString();
        }
    }

    @Override
    public void injectReply(Bridge bridge, LinkedList<ReplyScriptPart> parts) {
        final String script = buildReplyScript(parts);
        final app.web.ApiResponse.ApiResponse.BridgeObject wv = (app.web.ApiResponse.ApiResponse.BridgeObject) bridge.getBacking();
        wv.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl("javascript:" + script);
            }
        });
    }


}
