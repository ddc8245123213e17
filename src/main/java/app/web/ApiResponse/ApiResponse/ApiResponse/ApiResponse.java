package app.web.ApiResponse.ApiResponse.ApiResponse;

import java.util.LinkedList;

import app.web.core.AdAnalytics;
import app.web.core.CanvasView;
import app.web.core.NullChecks;

public class ApiResponse extends app.web.core.ApiResponse {
    // Each script part is wrapped in its own try block so that one failing part does not stop the rest
    public final String buildNullCheckScript(final LinkedList<NullChecks> scripts){
        // Locks the same monitor as buildAnalyticsScript, so the two builders never run at the
        // same time on one instance.
        synchronized (this) {
            final StringBuilder builder = new StringBuilder();
            for(NullChecks nullChecks : scripts){
                builder.append("try{");
                nullChecks.appendTo(builder);
                builder.append("}catch(e){}");
            }
            return builder.toString();
        }
    }

    @Override
    public void injectAnalytics(CanvasView canvasView, LinkedList<AdAnalytics> analytics) {
        // Throws ClassCastException unless the backing is this package's CanvasView.
        app.web.ApiResponse.ApiResponse.CanvasView backing = (app.web.ApiResponse.ApiResponse.CanvasView) canvasView.getBacking();
        final String script = buildAnalyticsScript(analytics);
        final app.web.ApiResponse.ApiResponse.CanvasView cw = backing;
        // The script is built on the calling thread, and only the loadUrl call is posted to the
        // activity's UI thread.
        backing.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cw.loadUrl("javascript:" + script);
            }
        });
    }

    /**
     * Two entries give "try{a}catch(e){}try{b}catch(e){}". An empty list gives "", so only
     * "javascript:" is loaded.
     */
    public final String buildAnalyticsScript(final LinkedList<AdAnalytics> scripts){
        synchronized (this) {
            final StringBuilder builder = new StringBuilder();
            for(AdAnalytics nullChecks : scripts){
                builder.append("try{");
                nullChecks.appendTo(builder);
                builder.append("}catch(e){}");
            }
            return builder.toString();
        }
    }

    @Override
    public void injectNullChecks(CanvasView canvasView, LinkedList<NullChecks> nullChecks) {
        final String script = buildNullCheckScript(nullChecks);
        final app.web.ApiResponse.ApiResponse.CanvasView wv = (app.web.ApiResponse.ApiResponse.CanvasView) canvasView.getBacking();
        wv.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl("javascript:" + script);
            }
        });
    }


}
