/*
 * Static back and pause hooks; back returns false, pause does nothing.
 */
package app.webview.bootstrap;

public final class ViewDispatcher {

    public static boolean dispatchBackPressed(BaseView view) {
        return false;
    }

    public static void dispatchPause(BaseView view) {
    }
}
