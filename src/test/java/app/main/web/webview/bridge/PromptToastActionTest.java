/*
 * Checks that invoking PromptToastAction on an activity shows a toast with the "not available yet"
 * prompt text.
 */
package app.main.web.webview.bridge;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromptToastActionTest {

    @Test
    public void showsTheFormattedPromptToast() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new PromptToastAction(activity).invoke();
        assertEquals("This feature is not available yet", ShadowToast.getTextOfLatestToast());
    }
}
