package app.core.main.module.task;

import android.os.Handler;
import android.os.Looper;

import app.notify.ScreenshotNotifier;
import app.notify.WorkerThread;

/**
 * Schedules the screenshot notifier's next check, on the looper it runs on, {@link #DELAY_MS} from now.
 */
public final class MessageDispatcher {

    public static final long DELAY_MS = 2000;
    public static final Companion Companion = new Companion();

    private static MessageDispatcher instance;

    private final Handler handler;
    private final Runnable check;

    private MessageDispatcher(Looper looper) {
        // message 5, sent when a popup closes, goes to the notifier, which schedules the next check
        handler = new Handler(looper, message -> ScreenshotNotifier.getInstance().handleMessage(message));
        check = () -> ScreenshotNotifier.getInstance().checkScreenshots(looper);
    }

    public void dispatch() {
        handler.removeCallbacks(check);
        handler.postDelayed(check, DELAY_MS);
    }

    public void send(int what) {
        handler.sendEmptyMessage(what);
    }

    public static final class Companion {

        private Companion() {
        }

        public synchronized MessageDispatcher getInstance() {
            if (instance == null) instance = new MessageDispatcher(WorkerThread.getInstance().getLooper());
            return instance;
        }
    }
}
