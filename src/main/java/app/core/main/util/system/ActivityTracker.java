/*
 * Keeps a process-wide list of created activities and a count of started ones. Lifecycle callbacks
 * update them and the static queries read them. Both the static synchronized methods and the
 * synchronized blocks in the callbacks lock ActivityTracker.class, so reads and updates of the
 * shared list and counter never interleave.
 */
package app.core.main.util.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's screens, registered by the App at start: which are open, and whether one is started (the
 * app is in the foreground).
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * An activity stays in this list from onActivityCreated until onActivityDestroyed, in creation
     * order.
     */
    private static final List<Activity> open = new ArrayList<>();
    private static int started;

    private ActivityTracker() {
    }

    public static synchronized void register(Application app) {
        // Resets the list and the counter before the new callbacks start feeding them.
        open.clear();
        started = 0;
        app.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public static synchronized boolean isRunning(Class<?> screen, Context context) {
        for (Activity activity : open) {
            // Compares the exact runtime class, so an instance of a subclass of screen does not
            // match.
            if (activity.getClass() == screen) return true;
        }
        return false;
    }

    public static synchronized boolean isForeground() {
        // started is starts minus stops. For example, after two starts and one stop it is 1, so
        // this returns true.
        return started > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ActivityTracker.class) {
            open.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityTracker.class) {
            started++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityTracker.class) {
            started--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ActivityTracker.class) {
            open.remove(activity);
        }
    }
}
