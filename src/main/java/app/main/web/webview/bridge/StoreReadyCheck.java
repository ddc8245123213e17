/*
 * Passes only when the activity's StateStore holds READY under a ConfigStrings key; otherwise it
 * shows an ActivityPrompt and fails.
 */
package app.main.web.webview.bridge;

import androidx.fragment.app.FragmentActivity;

import app.main.web.check.ReadyCheck;
import app.common.base.util.ConfigStrings;

import store.state.core.StateStore;
import store.state.core.StoreState;

import solsaTia.ActivityPrompt;

public final class StoreReadyCheck implements ReadyCheck {

    public final FragmentActivity activity;

    public StoreReadyCheck(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public boolean checkReady() {
        String decode = ConfigStrings.decode("");
        // READY is compared by reference, so a missing entry counts as not ready.
        if (StoreState.READY == StateStore.getInstance(this.activity).get(decode)) {
            return true;
        }
        ActivityPrompt.show(this.activity, 1, "", true);
        return false;
    }
}
