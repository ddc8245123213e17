/*
 * Checks that CropFailedToast shows its dialog at once and removes itself between 2.9 and 3.1
 * seconds later.
 */
package cutout.failed.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CropFailedToastTest {

    @Test
    public void showsAndGoesAfterThreeSeconds() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        CropFailedToast toast = new CropFailedToast();
        toast.showIn(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast.getDialog().isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(toast.isAdded());
        // The two idles bracket the three-second mark: still added at 2.9 s, gone by 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(toast.isAdded());
    }
}
