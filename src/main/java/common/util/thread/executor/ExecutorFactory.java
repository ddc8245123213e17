package common.util.thread.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorFactory {

    private ExecutorFactory() {
    }

    /** An executor that runs its tasks one after another on a background thread. */
    public static ExecutorService createExecutor() {
        return Executors.newSingleThreadExecutor();
    }
}
