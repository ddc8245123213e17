/*
 * Shows VipPityDialog as a DialogFragment tagged "pity" on a FragmentActivity. Both closing routes
 * end by finishing the host. The tvKnow button logs its confirm line and removes the fragment.
 * Cancelling the dialog finishes the host without logging that line.
 */
package app.splash.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.filter.camera.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import core.ui.common.component.event.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class VipPityDialogTest {

    /**
     * Gathers every message logged under EventTracker.TAG, in order, so a test can check for a
     * line by containment.
     */
    private static List<String> tracked() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventTracker.TAG)) lines.add(item.msg);
        return lines;
    }

    /**
     * The fragment transaction from show runs on the main looper, so idling completes it and
     * getView and getDialog are set before use.
     */
    private static VipPityDialog show(FragmentActivity host) {
        VipPityDialog dialog = VipPityDialog.companion.create();
        dialog.show(host.getSupportFragmentManager(), "pity");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmClosesTheDialogAndFinishesTheHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipPityDialog dialog = show(host);
        View know = dialog.getView().findViewById(R.id.tvKnow);
        assertNotNull(know);
        assertTrue(tracked().contains("show VIP_Pity"));
        assertFalse(host.isFinishing());

        know.performClick();
        // Idling lets the removal run, so findFragmentByTag sees the fragment gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracked().contains("click VIP_Pity confirm"));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("pity"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void anyDismissFinishesTheHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipPityDialog dialog = show(host);
        // Cancelling through the dialog itself skips the button, which is why no confirm line may
        // appear.
        dialog.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        assertFalse(tracked().contains("click VIP_Pity confirm"));
    }
}
