package app.camera.editor.ui.page.cutout;

import app.camera.editor.editor.AppConfig;
import app.camera.editor.ui.CutoutPresenter;
import app.camera.editor.ui.page.cutout.view.ShowableView;
import app.sdk.editor.editor.editor.listener.PageResultCallbacks;

/**
 * The photo picker's result for the presenter: its id, the view it concerns and the action (0 show, 1 hide);
 * ViewUpdate delivers it.
 */
public class PhotoPickResult {
    public final CutoutPresenter presenter;
    public final Object resultId;
    public final Object targetView;
    public final int action;

    public PhotoPickResult(CutoutPresenter presenter, Object resultId, Object targetView, int action) {
        this.presenter = presenter;
        this.resultId = resultId;
        this.targetView = targetView;
        this.action = action;
    }

    public static Object getResultId(PhotoPickResult result) {
        return result.resultId;
    }

    public static Object getTargetView(PhotoPickResult result) {
        return result.targetView;
    }

    public static int getAction(PhotoPickResult result) {
        return result.action;
    }

    public static class ViewUpdate implements PageResultCallbacks.PageResult {
        public final PhotoPickResult result;

        public ViewUpdate(PhotoPickResult result) {
            this.result = result;
        }

        @Override
        public void onResult() {
            // Reports the id as a string, only when it is non-null and ads are off.
            if (PhotoPickResult.getResultId(this.result) != null && !AppConfig.isAdEnabled()) {
                app.base.editor.report.stats.editor.StatsReporter.report(String.valueOf(PhotoPickResult.getResultId(this.result)));
            }
            // Guards the ShowableView casts in the delayed task; other view types get no show or
            // hide call.
            if (PhotoPickResult.getTargetView(this.result) instanceof ShowableView) {
                // Notify the view shortly after the result arrives: action 0 shows it, action 1 hides it
                CutoutPresenter.getHandler(this.result.presenter).postDelayed(() -> {
                    // Action is read when the task runs, 200 ms later; values other than 0 or 1 do
                    // nothing.
                    if (PhotoPickResult.getAction(this.result) == 0) {
                        ((ShowableView) PhotoPickResult.getTargetView(this.result)).onShow();
                    } else if (PhotoPickResult.getAction(this.result) == 1) {
                        ((ShowableView) PhotoPickResult.getTargetView(this.result)).onHide();
                    }
                }, 200L);
            }
        }
    }
}
