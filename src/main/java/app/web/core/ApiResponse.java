package app.web.core;

import java.util.LinkedList;

/** Injects script parts into the page of a bridge's web view. */
public abstract class ApiResponse {

    public abstract void injectAnalytics(CanvasView canvasView, LinkedList<AdAnalytics> analytics);

    public abstract void injectNullChecks(CanvasView canvasView, LinkedList<NullChecks> nullChecks);
}
