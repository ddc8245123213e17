/*
 * Handles callbacks from an effect selection panel for a CutoutPresenter. onBind records the bound
 * effect and source view, then registers a DelayedHideAction with the presenter; that action reads
 * those two fields later. onSelect either sends the chosen effect to a pending action and closes,
 * or shows the effect through the model. close and onCancel both reset the panel offset, clear the
 * panel and the pending action, and set edit mode 0.
 */
package app.camera.base.editor.edit.ui;

import app.camera.editor.ui.CutoutPresenter;
import com.talleno.cameraaccts.R;

import app.camera.base.editor.edit.panel.Dispatcher;
import app.camera.base.editor.edit.panel.PanelCallback;
import app.camera.base.editor.effect.item.sticker.data.EffectItem;
import app.common.base.ui.ToastUtils;
import app.sdk.base.base.base.common.AdError2;
import app.view.canvas.CanvasView;

public class EditPanelController implements PanelCallback {

    public final CutoutPresenter presenter;
    public EffectItem pageResult;
    public AdError2.PageResult hideAction;
    /**
     * Set through setBacking. Values 4 and 5 also route a selection through handleItem, and 4
     * passes mode 0 to showEffect instead of 2.
     */
    public int backing;
    public CanvasView selectedView;

    public EditPanelController(CutoutPresenter presenter) {
        this.presenter = presenter;
        this.pageResult = null;
        // Created once and reused on every bind, so it sees whichever pageResult and selectedView
        // are current when it runs.
        this.hideAction = new DelayedHideAction(this);
    }

    @Override
    public void close() {
        CutoutPresenter.setPanelOffset(this.presenter, 0.0F, 0);
        CutoutPresenter.clearPanel(this.presenter);
        CutoutPresenter.setPendingAction(this.presenter, null);
        CutoutPresenter.getEditor(this.presenter).setEditMode(0);
    }

    @Override
    public void onSelect(EffectItem effect) {
        // Caps the count at 15: at 15 or more, a message formatted with 15 is shown and the
        // selection stops before anything changes.
        if (CutoutPresenter.getModel(this.presenter).getCount() >= 15) {
            String msg = String.format(
                    CutoutPresenter.getContext(this.presenter)
                            .getResources()
                            .getString(R.string.a2j),
                    15
            );
            ToastUtils.show(CutoutPresenter.getContext(this.presenter), msg);
            return;
        }

        if (backing == 4 || backing == 5) {
            presenter.handleItem(effect);
        }

        // With a pending action, the effect's target and id go to applyEffect and the panel
        // closes. Without one, the model shows the effect and hides the panel through the supplied
        // callback.
        if (CutoutPresenter.getPendingAction(presenter) != null) {
            CutoutPresenter.applyEffect(
                    presenter,
                    CutoutPresenter.getPendingAction(presenter),
                    effect.getTarget(),
                    effect.getId()
            );
            close();
        } else {
            CutoutPresenter.getModel(presenter).showEffect(
                    effect,
                    CutoutPresenter.getEditor(presenter),
                    backing != 4 ? 2 : 0,
                    () -> CutoutPresenter.hidePanel(presenter)
            );
        }
    }

    @Override
    public void onBind(EffectItem effect, CanvasView source) {
        pageResult = effect;
        // A null effect is still stored, but the current id and action name stay as they were.
        if (effect != null) {
            CutoutPresenter.setCurrentId(presenter, effect.getId());
            CutoutPresenter.setActionName(presenter, "glurge");
        }
        selectedView = source;
        CutoutPresenter.setApplyCallback(presenter, hideAction);
    }

    @Override
    public void onCancel() {
        CutoutPresenter.setPanelOffset(this.presenter, 0.0F, 0);
        CutoutPresenter.clearPanel(this.presenter);
        CutoutPresenter.setPendingAction(this.presenter, null);
        CutoutPresenter.getEditor(this.presenter).setEditMode(0);
    }

    @Override
    public void setBacking(int backing) {
        this.backing = backing;
    }

    @Override
    public void onOffset(int state, float offset, int pixel) {
        CutoutPresenter.setPanelOffset(this.presenter, offset, pixel);
    }

    @Override
    public void onPageChange(int flag) {
        Dispatcher.dispatch(this, flag);
    }

    // --- Getters pour DelayedHideAction ---
    public static CanvasView selectedView(EditPanelController o) { return o.selectedView; }
    public static EffectItem pageResult(EditPanelController o) { return o.pageResult; }
}
