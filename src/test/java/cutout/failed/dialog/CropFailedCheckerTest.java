/*
 * Tests what CropFailedChecker.showIfNeeded does on each cut-out failure, using a bare
 * FragmentActivity and a counter for the guide callback. The first failure runs the guide and sets
 * first_failed to false in the crop_failed_sp preferences. Later failures show a CropFailedDialog
 * whose buttons log events. Once never_show is ticked and the dialog is closed, a CropFailedToast
 * shows instead.
 */
package cutout.failed.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.filter.camera.common.pref.CommonSharedPrefs;
import com.filter.camera.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.atomic.AtomicInteger;

import core.ui.common.component.event.EventTracker;

/** The cut-out failure flow: the guide on the first failure, then the dialog, or the notice once it is turned off. */
@RunWith(RobolectricTestRunner.class)
public class CropFailedCheckerTest {

    private FragmentActivity activity;
    /**
     * Counts calls to the guide callback that is passed to each showIfNeeded call.
     */
    private final AtomicInteger guides = new AtomicInteger();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    private Fragment fail() {
        // Idling the looper lets the fragment transaction commit before the fragment list is read.
        CropFailedChecker.INSTANCE.showIfNeeded(activity, guides::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment, or null when nothing was added, as happens on the first failure.
        return activity.getSupportFragmentManager().getFragments().isEmpty() ? null
                : activity.getSupportFragmentManager().getFragments().get(0);
    }

    private boolean logged(String line) {
        return ShadowLog.getLogsForTag(EventTracker.TAG).stream().anyMatch(l -> l.msg.equals(line));
    }

    @Test
    public void firstFailureShowsTheGuide() {
        assertEquals(null, fail());
        assertEquals(1, guides.get());
        // The default of true is what an untouched preference reads, so false here shows the flag
        // was written.
        assertFalse(CommonSharedPrefs.getBoolean("crop_failed_sp", activity, "first_failed", true));
    }

    @Test
    public void laterFailuresShowTheDialogWhoseButtonsAreLogged() {
        // Presetting the flag skips the first-failure guide and goes straight to the dialog.
        CommonSharedPrefs.putBoolean("crop_failed_sp", activity, "first_failed", false);
        CropFailedDialog dialog = (CropFailedDialog) fail();
        assertTrue(logged("show cutout_failed_dialog"));
        dialog.getView().findViewById(R.id.tv_to_indicate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide button runs the same guide callback, bringing the count to 1, and dismisses
        // the dialog.
        assertEquals(1, guides.get());
        assertTrue(logged("click cutout_failed_dialog guide_video 1"));
        assertFalse(dialog.isAdded());

        dialog = (CropFailedDialog) fail();
        dialog.getView().findViewById(R.id.tv_by_hand).performClick();
        assertTrue(logged("click cutout_failed_dialog manual 1"));

        dialog = (CropFailedDialog) fail();
        dialog.getView().findViewById(R.id.iv_select_never_show).performClick();
        assertTrue(dialog.getView().findViewById(R.id.iv_select_never_show_indicate).isSelected());
        dialog.getView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The trailing number is 1 on the first two dialogs and 0 on this one, where never-show
        // was ticked.
        assertTrue(logged("click cutout_failed_dialog close 0"));
        assertTrue(CommonSharedPrefs.getBoolean("crop_failed_sp", activity, "never_show", false));

        assertTrue(fail() instanceof CropFailedToast);
        // With never_show set a toast appears and the guide count stays at 1, so the guide does
        // not run again.
        assertEquals(1, guides.get());
    }
}
