package app.camera.editor.ui.page.cutout;

import app.camera.editor.ui.CutoutPresenter;

/** A result for the presenter: its id, the view it concerns and the action (0 show, 1 hide). */
public class CutoutPresenter$14 {
    public final CutoutPresenter this$0;
    public final Object resultId;
    public final Object targetView;
    public final int action;

    public CutoutPresenter$14(CutoutPresenter presenter, Object resultId, Object targetView, int action) {
        this.this$0 = presenter;
        this.resultId = resultId;
        this.targetView = targetView;
        this.action = action;
    }

    public static Object getResultId(CutoutPresenter$14 result) {
        return result.resultId;
    }

    public static Object getTargetView(CutoutPresenter$14 result) {
        return result.targetView;
    }

    public static int getAction(CutoutPresenter$14 result) {
        return result.action;
    }
}
