package app.main.web.webview.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** What runs when a web page loads, and what runs instead when there is no load callback. */
public final class PageLoadCallbacks {

    private final Function0<Unit> loadCallback;
    private final Function0<Unit> fallbackCallback;

    public PageLoadCallbacks(Function0<Unit> loadCallback, Function0<Unit> fallbackCallback) {
        this.loadCallback = loadCallback;
        this.fallbackCallback = fallbackCallback;
    }

    public Function0<Unit> getLoadCallback() {
        return loadCallback;
    }

    public Function0<Unit> getFallbackCallback() {
        return fallbackCallback;
    }
}
