/*
 * Runs when a page loads: it enables AdAnalytics.charset, then calls the load callback, or the
 * fallback only when no load callback is set.
 */
package app.main.web.webview.bridge;

import app.common.base.util.AdAnalytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PageLoadAction extends Lambda implements Function0 {

    public final PageLoadCallbacks callbacks;

    public PageLoadAction(PageLoadCallbacks callbacks) {
        super(0);
        this.callbacks = callbacks;
    }

    @Override
    public Object invoke() {
        // Returning Unit lets the action be passed where a Kotlin no-argument function is
        // expected.
        runCallback();
        return Unit.INSTANCE;
    }

    public final void runCallback() {
        AdAnalytics.charset.setEnabled(true);
        if (this.callbacks.getLoadCallback() != null) {
            // The getter reads a final field, so this second read matches the check above.
            Function0<Unit> loadCallback = this.callbacks.getLoadCallback();
            if (loadCallback != null) {
                loadCallback.invoke();
                return;
            }
            return;
        }
        Function0<Unit> fallbackCallback = this.callbacks.getFallbackCallback();
        if (fallbackCallback != null) {
            fallbackCallback.invoke();
        }
    }
}
