/*
 * Checks that StoreReadyCheck passes only when the state_store preferences hold READY, and
 * otherwise shows an alert dialog.
 */
package app.main.web.webview.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreReadyCheckTest {

    @Test
    public void readyOnlyWhenTheStoredStateIsReadyElsePrompts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreReadyCheck check = new StoreReadyCheck(activity);

        // With fresh preferences the check fails and a dialog is left showing.
        assertFalse(check.checkReady());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The dialog record is cleared so the null check below proves the passing call opened no
        // dialog.
        ShadowAlertDialog.reset();
        activity.getSharedPreferences("state_store", Context.MODE_PRIVATE).edit().putString("", "READY").commit();
        assertTrue(check.checkReady());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
