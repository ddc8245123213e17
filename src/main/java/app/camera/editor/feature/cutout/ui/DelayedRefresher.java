package app.camera.editor.feature.cutout.ui;

import app.camera.editor.ui.CutoutPresenter;
import app.camera.editor.config.DebugOutput;
import app.camera.editor.feature.cutout.ui.widget.RefreshableCanvas;
import app.ads.core.sdk.common.listener.PageResults;

/**
 * Logs the scheduler's last value when a page result arrives, then refreshes the canvas after a short delay.
 */
public class DelayedRefresher implements PageResults.PageResult {
    public final CutoutPresenter.RefreshScheduler scheduler;

    public DelayedRefresher(CutoutPresenter.RefreshScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onPageResult() {
        // Logs only a non-null value, and only when DebugOutput is not suppressing output.
        if (CutoutPresenter.RefreshScheduler.getLastValue(scheduler) != null && !DebugOutput.isSuppressed()) {
            app.common.core.debug.log.util.DebugLog.log(String.valueOf(CutoutPresenter.RefreshScheduler.getLastValue(scheduler)));
        }
        // Posted whether or not the value was logged.
        CutoutPresenter.getHandler(scheduler.presenter).postDelayed(
                () -> {
                    // The canvas is read when the task runs, 200 ms later, so a null or
                    // non-RefreshableCanvas canvas at that moment gets no refresh.
                    if (CutoutPresenter.RefreshScheduler.getCanvas(scheduler) instanceof RefreshableCanvas) {
                        ((RefreshableCanvas) CutoutPresenter.RefreshScheduler.getCanvas(scheduler)).refresh();
                    }
                },
                200L
        );
    }
}
