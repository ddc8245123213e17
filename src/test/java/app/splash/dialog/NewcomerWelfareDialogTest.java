/*
 * Shows NewcomerWelfareDialog over a plain Activity, with a confirm callback that records
 * "confirm". It drives the dialog's countdown by moving the paused main looper's clock. On
 * opening, the tests check the views, the one native ad child, the show tracking line, and the
 * "shown" and "start_time" entries in the "newcomer_guide" preferences. They then check four ways
 * to close: countdown end, give up, try now and plain dismiss. For each they check the confirm
 * count and which tracking lines were logged. AdAnalytics.enabled is checked as off while the
 * dialog shows and on again after it closes.
 */
package app.splash.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.filter.camera.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import core.ui.common.component.AdAnalytics;
import core.ui.common.component.event.EventTracker;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NewcomerWelfareDialogTest {

    private final List<String> confirmed = new ArrayList<>();
    /**
     * Built as a field, so each test gets a new host activity.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private NewcomerWelfareDialog show() {
        NewcomerWelfareDialog dialog = new NewcomerWelfareDialog(host, () -> {
            confirmed.add("confirm");
            return Unit.INSTANCE;
        });
        dialog.show();
        // Idling runs the work the dialog posts as it opens, so its views, tracking and
        // preferences are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Tracking is read back from the log lines under EventTracker.TAG, and a line counts only if
     * its message matches exactly.
     */
    private static boolean tracked(String line) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventTracker.TAG)) if (item.msg.equals(line)) return true;
        return false;
    }

    private SharedPreferences guide() {
        return host.getSharedPreferences("newcomer_guide", 0);
    }

    /**
     * idleFor moves the looper clock forward and runs each delayed message due in that span, so
     * the countdown ticks without real waiting.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void countdownConfirmsOnItsOwnAfterFourSeconds() {
        NewcomerWelfareDialog dialog = show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lottie_cut_guide).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.fixBkg).getVisibility());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.native_container)).getChildCount());
        assertTrue(tracked("show 新人福利弹窗"));
        assertTrue(guide().getBoolean("shown", false));
        assertTrue(guide().contains("start_time"));

        // After 1100 ms one second has passed of four, so the label reads three seconds, and the
        // back press must neither close nor confirm.
        advance(1100);
        assertEquals("(3s)", ((TextView) dialog.findViewById(R.id.cut_down)).getText().toString());
        dialog.onBackPressed();
        assertTrue("back is ignored", dialog.isShowing());
        assertTrue(confirmed.isEmpty());

        assertFalse("ad analytics is off while the dialog shows", AdAnalytics.INSTANCE.enabled);
        // The clock is now at 4100 ms, past the four-second end, so the countdown has confirmed
        // once and closed the dialog.
        advance(3000);
        assertEquals(1, confirmed.size());
        assertFalse(dialog.isShowing());
        assertTrue("and on again once it closed", AdAnalytics.INSTANCE.enabled);
        assertTrue(tracked("click 新人福利弹窗 倒计时结束"));
    }

    @Test
    public void giveUpClosesWithoutConfirmingAndResetsTheOffer() {
        NewcomerWelfareDialog dialog = show();
        dialog.findViewById(R.id.giveUp).performClick();
        // Five seconds passes the countdown's end, so no confirm and no countdown-end line show
        // that giving up also stopped the timer.
        advance(5000);
        assertFalse(dialog.isShowing());
        assertTrue(confirmed.isEmpty());
        assertTrue(tracked("click 新人福利弹窗 拒绝福利"));
        assertFalse(tracked("click 新人福利弹窗 倒计时结束"));
        // Giving up empties the "newcomer_guide" preferences and sets "closed" in the
        // "ad_analytics" ones.
        assertTrue(guide().getAll().isEmpty());
        assertTrue(host.getSharedPreferences("ad_analytics", 0).getBoolean("closed", false));
    }

    @Test
    public void tryNowConfirmsOnce() {
        NewcomerWelfareDialog dialog = show();
        dialog.findViewById(R.id.btn_action).performClick();
        advance(5000);
        assertFalse(dialog.isShowing());
        // Exactly one confirm after five seconds shows the countdown did not confirm a second
        // time.
        assertEquals(1, confirmed.size());
        assertTrue(tracked("click 新人福利弹窗 立即体验"));
        assertTrue(AdAnalytics.INSTANCE.enabled);
        assertFalse(tracked("click 新人福利弹窗 倒计时结束"));
    }

    @Test
    public void closingTheDialogOtherwiseStopsTheCountdown() {
        NewcomerWelfareDialog dialog = show();
        advance(1000);
        // Dismissed at one second; the next five seconds would pass the countdown's end if it
        // still ran.
        dialog.dismiss();
        advance(5000);
        assertTrue(confirmed.isEmpty());
        assertFalse(tracked("click 新人福利弹窗 倒计时结束"));
    }
}
