/*
 * Adds a settable public title string to CanvasView.
 */
package app.webview.bootstrap;

public abstract class TitledView<T> extends CanvasView<T> {

    public String title;

    public void setTitle(String title) {
        this.title = title;
    }

}
