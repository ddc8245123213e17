/*
 * A zero-argument Kotlin function object that returns, boxed, the host's preview view height minus
 * the top inset, so callers can read the current preview height on demand.
 */
package app.camera.legacy.core.preview;

import app.camera.legacy.core.preview.ui.Insets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import solsaTia.PreviewHost;

public final class PreviewHeight extends Lambda implements Function0 {
    public final PreviewHost backing;

    public PreviewHeight(PreviewHost backing) {
        super(0);
        this.backing = backing;
    }

    @Override
    public Object invoke() {
        return computePreviewHeight();
    }

    public final int computePreviewHeight() {
        return PreviewHost.getPreviewView(backing).getHeight() - Insets.getTopInset();
    }
}
