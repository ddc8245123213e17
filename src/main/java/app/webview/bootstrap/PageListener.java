/*
 * Callback interface that is handed a BaseView through notifyPage.
 */
package app.webview.bootstrap;

public interface PageListener {
    void notifyPage(BaseView view);
}
