package app.camera.base.editor.edit.ui;

import app.camera.editor.ui.CutoutPresenter;
import app.camera.base.base.AppConfig;
import app.camera.base.editor.edit.ui.widget.HideableFrame;
import app.lib.base.data.track.base.FeatureLog;
import app.sdk.base.base.base.common.AdError2;

public class DelayedHideAction implements AdError2.PageResult {

    public final EditPanelController controller;

    public DelayedHideAction(EditPanelController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Marks the bound item as focused only when an item is bound and AppConfig.isPremium() is
        // false.
        if (EditPanelController.pageResult(controller) != null && !AppConfig.isPremium()) {
            FeatureLog.log(EditPanelController.pageResult(controller).getId());
            EditPanelController.pageResult(controller).setFocused(true);
        }
        CutoutPresenter.getHandler(controller.presenter).postDelayed(() -> {
            // The view is read when the 200 ms delay expires, not when it was posted. A null view,
            // or one that is not a HideableFrame, is skipped.
            if (EditPanelController.selectedView(controller) instanceof HideableFrame) {
                ((HideableFrame) EditPanelController.selectedView(controller)).hide();
            }
        }, 200L);
    }
}
