package app.camera.editor.ui.page.cutout;

import app.camera.editor.editor.AppConfig;
import app.camera.editor.ui.CutoutPresenter;
import app.camera.editor.ui.page.cutout.view.BaseView;
import app.sdk.editor.editor.editor.listener.PageResultCallbacks;

public class CutoutPresenter$14$1 implements PageResultCallbacks.PageResult {
    public final CutoutPresenter$14 this$1;

    public CutoutPresenter$14$1(CutoutPresenter$14 cutoutPresenter$14) {
        this.this$1 = cutoutPresenter$14;
    }

    @Override
    public void onResult() {
        // Reports the id as a string, only when it is non-null and ads are off.
        if (CutoutPresenter$14.getResultId(this.this$1) != null && !AppConfig.isAdEnabled()) {
            app.base.editor.report.stats.editor.StatsReporter.report(String.valueOf(CutoutPresenter$14.getResultId(this.this$1)));
        }
        // Guards the BaseView casts in the delayed task; other view types get no show or hide
        // call.
        if (CutoutPresenter$14.getTargetView(this.this$1) instanceof BaseView) {
            // Notify the view shortly after the result arrives: action 0 shows it, action 1 hides it
            CutoutPresenter.getHandler(this.this$1.this$0).postDelayed(() -> {
                // Action is read when the task runs, 200 ms later; values other than 0 or 1 do
                // nothing.
                if (CutoutPresenter$14.getAction(this.this$1) == 0) {
                    ((BaseView) CutoutPresenter$14.getTargetView(this.this$1)).onShow();
                } else if (CutoutPresenter$14.getAction(this.this$1) == 1) {
                    ((BaseView) CutoutPresenter$14.getTargetView(this.this$1)).onHide();
                }
            }, 200L);
        }
    }
}
