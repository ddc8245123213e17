/*
 * Checks SplashAdFrequency's gate for splash ads. shouldShow compares the time since the last
 * recorded impression with an interval, which is 15000 ms unless "interval.millis.splash" is set
 * in the "remote_config" preferences. Time moves by idling the main looper for a set duration,
 * which advances the clock Robolectric reports.
 */
package app.splash.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdFrequencyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() {
        // The preferences are kept in a static field, so nulling it makes the next call load this
        // test's fresh preferences.
        SplashAdFrequency.prefs = null;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void anAdShowsAgainOnlyAfterFifteenSecondsByDefault() {
        assertTrue("no impression yet", SplashAdFrequency.INSTANCE.shouldShow(app));
        SplashAdFrequency.INSTANCE.recordImpression(app);
        assertFalse(SplashAdFrequency.INSTANCE.shouldShow(app));
        // At exactly 15000 ms the ad is still held back, and one more millisecond lets it through,
        // so the comparison is strict.
        advance(15000);
        assertFalse("the interval's end is inside it", SplashAdFrequency.INSTANCE.shouldShow(app));
        advance(1);
        assertTrue(SplashAdFrequency.INSTANCE.shouldShow(app));
    }

    @Test
    public void theIntervalComesFromTheRemoteConfig() {
        app.getSharedPreferences("remote_config", 0).edit().putLong("interval.millis.splash", 60000L).apply();
        SplashAdFrequency.INSTANCE.recordImpression(app);
        advance(30000);
        assertFalse(SplashAdFrequency.INSTANCE.shouldShow(app));
        // 30000 plus 30001 is 60001 ms, one past the 60000 ms interval from the remote config.
        advance(30001);
        assertTrue(SplashAdFrequency.INSTANCE.shouldShow(app));
    }

    @Test
    public void anImpressionStoredAfterNowShowsTheAd() {
        // An impression five seconds in the future gives a negative elapsed time, and shouldShow
        // still lets the ad show.
        app.getSharedPreferences("SplashAdFrequency", 0).edit()
                .putLong("LastImpressionTimeMillis", SplashAdFrequency.INSTANCE.now() + 5000).apply();
        assertTrue(SplashAdFrequency.INSTANCE.shouldShow(app));
    }
}
