package app.camera.editor.feature.cutout.page;

/** The window of the cut-out editor's sub pages. */
public final class CutoutWindow {
    private CutoutWindow() {
    }

    /** Closes the sub page: it is told, and takes its row away. */
    public static void dismiss(CutoutSubPage page) {
        page.onDismiss();
    }
}
