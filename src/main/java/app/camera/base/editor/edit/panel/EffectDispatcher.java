package app.camera.base.editor.edit.panel;

import app.camera.base.editor.edit.ui.EffectApplyCallback;

public final class EffectDispatcher {
    private EffectDispatcher() {
    }

    /** The panel's event: the effect is applied. */
    public static void handle(EffectApplyCallback callback) {
        callback.onApply();
    }
}
