package app.notify;

import android.os.HandlerThread;

/**
 * The background thread the screenshot checks run on, started on first use.
 */
public final class WorkerThread extends HandlerThread {

    private static WorkerThread instance;

    private WorkerThread() {
        super("ScreenshotNotifier");
    }

    public static synchronized WorkerThread getInstance() {
        if (instance == null) {
            instance = new WorkerThread();
            instance.start();
        }
        return instance;
    }
}
