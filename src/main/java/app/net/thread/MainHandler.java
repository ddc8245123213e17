/*
 * Lazily created shared wrapper around a Handler on the main Looper, so scheduled runnables run on
 * the main thread after a delay and can be cancelled.
 */
package app.net.thread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public Handler handler;

    public static volatile MainHandler instance;

    public MainHandler() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                // The second check under the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }

        return instance;
    }

    public void cancel(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }

    public void schedule(Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }
}
