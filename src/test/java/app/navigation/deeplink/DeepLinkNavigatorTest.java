/*
 * Resolves app links to the activities declared for them, using the app's link scheme and host.
 * From an activity, the opened intent keeps the link's data and carries the caller's source in
 * form_source. From the application context, the activity starts in a new task. isDeepLink rejects
 * other schemes and undeclared paths, and navigate then starts nothing.
 */
package app.navigation.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solsaTia.CameraActivity;
import solsaTia.PuzzleActivityV2;

/** The app's links, resolved through the handler the App sets at start to the screens the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkNavigatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aLinkOpensTheScreenThatDeclaresIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument is passed on as the form_source extra of the started intent.
        DeepLinkNavigator.navigate("xapplink://photoapp.example/collage", from, "saved_page");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(PuzzleActivityV2.class.getName(), opened.getComponent().getClassName());
        assertEquals("xapplink", opened.getData().getScheme());
        assertEquals("saved_page", opened.getStringExtra("form_source"));

        // From the app context (no Activity) the screen opens in a new task.
        DeepLinkNavigator.navigate("xapplink://photoapp.example/home", app, null);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aLinkNoScreenDeclaresOpensNothing() {
        // Only the declared path counts as a link; an unknown path on the same host and the same
        // path under https both do not.
        assertTrue(DeepLinkNavigator.isDeepLink("xapplink://photoapp.example/collage"));
        assertFalse(DeepLinkNavigator.isDeepLink("xapplink://photoapp.example/no_such_page"));
        assertFalse(DeepLinkNavigator.isDeepLink("https://photoapp.example/collage"));
        DeepLinkNavigator.navigate("xapplink://photoapp.example/no_such_page", app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
