/*
 * Edits effect settings for the presenter's current item and applies them. onUpdate removes the
 * current item from the model, refreshes the panel manager and keeps a copy of the handling
 * layer's settings in view. setItem replaces view and passes it to the panel manager. onApply
 * applies view at once, or, when AdError2.instance.isBlocked returns true for 22013, registers a
 * DelayedApplyAction that performs the same steps later. close removes the current id without
 * applying.
 */
package app.camera.base.editor.edit.ui;

import app.camera.editor.ui.CutoutPresenter;
import app.camera.base.editor.edit.panel.EffectCallback;
import app.camera.base.editor.edit.panel.EffectDispatcher;
import app.camera.base.editor.edit.ui.model.EffectSettings;
import app.camera.base.editor.layer.handle.HandlingLayer;
import app.sdk.base.base.base.common.AdError2;

public class EffectApplyCallback implements EffectCallback {

    public EffectSettings view;
    public final CutoutPresenter presenter;
    /**
     * Created once in the constructor. It reads view through viewOf when it runs, so clearing view
     * before then would pass null to applyItem.
     */
    public AdError2.PageResult applyAction;

    public EffectApplyCallback(CutoutPresenter presenter) {
        this.presenter = presenter;
        this.applyAction = new DelayedApplyAction(this);
    }

    @Override
    public void close() {
        CutoutPresenter.getPanelManager(presenter)
                .removeById(CutoutPresenter.getCurrentId(presenter), false);
        CutoutPresenter.clearPanel(presenter);
        CutoutPresenter.getEditor(presenter).setEditMode(0);
        clearView();
    }

    @Override
    public EffectSettings getCurrentView() {
        HandlingLayer layer = CutoutPresenter.getEditor(presenter).getHandlingLayer();
        // With no handling layer, a fresh EffectSettings is returned instead of null.
        return layer != null ? layer.getData().view : new EffectSettings();
    }

    @Override
    public void setItem(EffectSettings settings) {
        this.view = settings;
        CutoutPresenter.getPanelManager(presenter)
                .setItem(settings, CutoutPresenter.getCurrentId(presenter));
    }

    @Override
    public void onApply() {
        if (AdError2.instance.isBlocked(String.valueOf(22013))) {
            CutoutPresenter.setCurrentId(presenter, "" + 22013);
            CutoutPresenter.setActionName(presenter, "func_enhance");
            // Nothing is applied here; the registered action does the work and then clears view.
            CutoutPresenter.setApplyCallback(presenter, applyAction);
        } else {
            CutoutPresenter.getPanelManager(presenter)
                    .applyItem(
                            CutoutPresenter.getCurrentView(presenter),
                            CutoutPresenter.getCurrentId(presenter),
                            view
                    );

            CutoutPresenter.hidePanel(presenter);
            CutoutPresenter.clearPanel(presenter);
            CutoutPresenter.getEditor(presenter).setEditMode(0);
            // Clearing comes last because applyItem above still needs view.
            clearView();
        }
    }

    @Override
    public void onUpdate() {
        CutoutPresenter.getModel(presenter)
                .removeItem(CutoutPresenter.getCurrentId(presenter));

        CutoutPresenter.getPanelManager(presenter)
                .update(CutoutPresenter.getEditor(presenter),
                        CutoutPresenter.getModel(presenter));

        view = getCurrentView();
        // The settings are copied before being stored; getCurrentView already substitutes a new
        // EffectSettings when there is no handling layer.
        view = view != null ? view.copy() : new EffectSettings();
    }

    @Override
    public void onEvent() {
        EffectDispatcher.handle(this);
    }

    public final void clearView() {
        this.view = null;
    }

    // --- Getters comme membres visibles ---
    public static void clear(EffectApplyCallback o) { o.clearView(); }
    public static EffectSettings viewOf(EffectApplyCallback o) { return o.view; }
}
