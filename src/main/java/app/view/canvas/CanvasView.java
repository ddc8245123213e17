package app.view.canvas;

/** The view that shows the layers a panel edits. */
public interface CanvasView {
}
