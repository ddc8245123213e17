package app.privacy;

import android.app.Activity;

/**
 * Hands out a helper of type T for an activity.
 */
public interface HelperProvider<T> {

    T forActivity(Activity activity);
}
