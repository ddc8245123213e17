/*
 * Defers the apply step of an EffectApplyCallback. When run, it logs an event and posts a task
 * that fires 200 ms later. That task applies the callback's stored settings to the presenter's
 * current view and id, then hides and clears the panel, sets edit mode 0 and drops the stored
 * settings.
 */
package app.camera.base.editor.edit.ui;

import app.camera.editor.ui.CutoutPresenter;
import app.lib.base.data.track.base.FeatureLog;
import app.sdk.base.base.base.common.AdError2;

public class DelayedApplyAction implements AdError2.PageResult {

    public final EffectApplyCallback callback;

    public DelayedApplyAction(EffectApplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FeatureLog.log("" + 22013);
        CutoutPresenter.getHandler(callback.presenter).postDelayed(() -> {
            CutoutPresenter.getPanelManager(callback.presenter).applyItem(
                    CutoutPresenter.getCurrentView(callback.presenter),
                    CutoutPresenter.getCurrentId(callback.presenter),
                    EffectApplyCallback.viewOf(callback)
            );
            CutoutPresenter.hidePanel(callback.presenter);
            CutoutPresenter.clearPanel(callback.presenter);
            CutoutPresenter.getEditor(callback.presenter).setEditMode(0);
            // The settings are cleared last because applyItem above reads them through viewOf when
            // the delay expires.
            EffectApplyCallback.clear(callback);
        }, 200L);
    }
}
