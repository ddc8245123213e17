package app.ads.dialog.core.ui.tricks.face.presenter;

/**
 * Presenter of the face tricks list: the trick type shown, and whether its work was stopped (the transformation
 * started or the list left) or paused.
 */
public final class FaceTricksPresenter {
    public String type = "";
    public boolean cancelled;
    public boolean paused;

    public void setType(String type) {
        this.type = type == null ? "" : type;
    }

    public void cancel(Object reason) {
        cancelled = true;
    }

    public void reset(Object reason) {
        cancelled = true;
        paused = false;
    }

    public void handleBack(Object reason) {
        cancelled = true;
    }

    public void onPause(Object reason) {
        paused = true;
    }
}
