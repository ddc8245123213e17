package app.store.lib.template.unlock.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Items the user has unlocked by watching a rewarded ad. */
public final class UnlockStore {
    private static final Set<String> unlocked = Collections.synchronizedSet(new HashSet<>());

    private UnlockStore() {
    }

    public static void markUnlocked(String id) {
        unlocked.add(id);
    }

    public static boolean isUnlocked(String id) {
        return unlocked.contains(id);
    }
}
