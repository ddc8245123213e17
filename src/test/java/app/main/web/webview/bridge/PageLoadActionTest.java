/*
 * Checks that PageLoadAction runs the load callback when one is given, and the fallback only when
 * the load callback is null.
 */
package app.main.web.webview.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.common.base.util.AdAnalytics;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class PageLoadActionTest {

    @Test
    public void runsTheLoadCallbackOrElseTheFallback() {
        List<String> ran = new ArrayList<>();
        // The flag starts disabled so that finding it enabled after invoke shows the load path
        // turned it on.
        AdAnalytics.charset.setEnabled(false);
        new PageLoadAction(new PageLoadCallbacks(() -> { ran.add("load"); return Unit.INSTANCE; },
                () -> { ran.add("fallback"); return Unit.INSTANCE; })).invoke();
        assertTrue(AdAnalytics.charset.isEnabled());
        // With a null load callback only the fallback runs, so ran ends as load then fallback, one
        // entry per invoke.
        new PageLoadAction(new PageLoadCallbacks(null, () -> { ran.add("fallback"); return Unit.INSTANCE; })).invoke();
        assertEquals(List.of("load", "fallback"), ran);
    }
}
