package store.state.core;

import android.content.Context;
import android.content.SharedPreferences;

/** The states stored on the device, by key (preferences "state_store"). */
public final class StateStore {

    private final SharedPreferences preferences;

    private StateStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("state_store", Context.MODE_PRIVATE);
    }

    public static StateStore getInstance(Context context) {
        return new StateStore(context);
    }

    /** The key's state, or null when none is stored. */
    public StoreState get(String key) {
        String name = preferences.getString(key, null);
        return name == null ? null : StoreState.valueOf(name);
    }
}
