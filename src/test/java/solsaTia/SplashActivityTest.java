/*
 * Robolectric tests of SplashActivity's routing. Each test seeds shared preferences, with privacy
 * consent in new_user and the attribution type in attribution, then starts the activity through
 * start. start runs setup and then drains the main looper so that posted work has run before the
 * checks. The tests then look at which activity was started, whether a permission was requested
 * and what was recorded under tracked. With consent, a normal launch opens CameraActivity and
 * finishes. A launch flagged as coming to the foreground finishes without starting anything.
 * Without consent the splash stays open.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.splash.dialog.SplashAdFrequency;

/** The start: SplashActivity routes by the stored attribution once the user has consented. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The test shares the Robolectric application with the splash, so preferences written here are
     * the ones the activity reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * commit() writes synchronously, so the value is stored before the activity is built; apply()
     * would write asynchronously.
     */
    private void consented() {
        app.getSharedPreferences("new_user", Context.MODE_PRIVATE).edit().putBoolean("privacy_agreed", true).commit();
    }

    private void storedAttribution(String type) {
        app.getSharedPreferences("attribution", Context.MODE_PRIVATE).edit().putString("type", type).commit();
    }

    /**
     * setup() can leave posted runnables queued; idling the main looper runs them, so routing done
     * in posted work has happened before any assertion.
     */
    private ActivityController<SplashActivity> start(Intent intent) {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Intent launch() {
        return new Intent(app, SplashActivity.class);
    }

    @Test
    public void naturalUserOpensHomeAndSplashFinishes() {
        consented();
        SplashActivity splash = start(launch()).get();

        assertTrue(splash.splashFragment.isAdded());
        // The splash fragment's view is attached directly under the container t1.
        assertEquals(splash.findViewById(com.talleno.cameraaccts.R.id.t1), splash.splashFragment.getView().getParent());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        // With no stored attribution type the user is treated as natural: no permission request,
        // and NATURAL is recorded under tracked.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
        assertEquals("NATURAL", app.getSharedPreferences("attribution", 0).getString("tracked", null));
    }

    @Test
    public void unnaturalUserGetsThePermissionRequestFromTheSecondEntryOn() {
        consented();
        storedAttribution("UNNATURAL");

        ActivityController<SplashActivity> first = start(launch());
        assertNull("no permission request on the first entry", shadowOf(first.get()).getLastRequestedPermission());
        assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.get().isFinishing());
        // Taking the first splash through pause, stop and destroy ends that entry completely
        // before the second start.
        first.pause().stop().destroy();

        SplashActivity second = start(launch()).get();
        // Only this second entry asks for a permission, with request code 107; routing to
        // CameraActivity happens on both entries.
        assertEquals(107, shadowOf(second).getLastRequestedPermission().requestCode);
        assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("UNNATURAL", app.getSharedPreferences("attribution", 0).getString("tracked", null));
        assertTrue(second.isFinishing());
    }

    @Test
    public void startedByEnterForegroundOnlyFinishesAndTheFlagSurvivesRecreation() {
        consented();
        Intent intent = new Intent(app, SplashActivity.class).putExtra("STARTED_BY_ENTER_FOREGROUND", true);
        SplashActivity splash = start(intent).get();
        // With STARTED_BY_ENTER_FOREGROUND the splash finishes at once, starts no activity and
        // records no attribution.
        assertTrue(splash.startedByForeground);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(app.getSharedPreferences("attribution", 0).getString("tracked", null));

        // Before consent the splash waits; a flag set on it comes back after recreation, whatever the intent says.
        app.getSharedPreferences("new_user", Context.MODE_PRIVATE).edit().clear().commit();
        // Clearing new_user withdraws consent, so this splash waits instead of finishing, which
        // keeps it alive for recreate().
        ActivityController<SplashActivity> waiting = start(launch());
        assertFalse(waiting.get().startedByForeground);
        waiting.get().startedByForeground = true;
        // recreate() builds a new instance from saved state; the launch intent lacks the extra, so
        // true afterwards means the field travels through the instance state.
        waiting.recreate();
        assertTrue(waiting.get().startedByForeground);
    }

    @Test
    public void backIsIgnored() {
        SplashActivity splash = start(launch()).get();
        // No consent was given here, and back does not finish the waiting splash.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void shortcutStartChecksTheNotch() {
        consented();
        start(launch().putExtra("shortcutTag", "camera"));
        // A shortcutTag extra makes the start record has_notch in camera_settings; only the key's
        // presence is checked, not its value.
        assertTrue(app.getSharedPreferences("camera_settings", 0).contains("has_notch"));
    }

    @Test
    public void splashShowsItsAdOnlyAsOftenAsItsFrequencyAllows() {
        // The static prefs field would otherwise keep a value from an earlier test, because static
        // fields outlive a single test.
        SplashAdFrequency.prefs = null;
        consented();
        ViewGroup ad = start(launch()).get().splashFragment.getView().findViewById(com.talleno.cameraaccts.R.id.splash_ad_container);
        assertEquals(1, ad.getChildCount());
        assertTrue(app.getSharedPreferences("SplashAdFrequency", 0).contains("LastImpressionTimeMillis"));
        // This second start comes straight after the first impression was stored, so it falls
        // inside the frequency interval.
        ViewGroup again = start(launch()).get().splashFragment.getView().findViewById(com.talleno.cameraaccts.R.id.splash_ad_container);
        assertEquals("within the interval the splash shows no ad", 0, again.getChildCount());
    }
}
