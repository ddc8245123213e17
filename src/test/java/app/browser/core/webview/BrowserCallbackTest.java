/*
 * Checks BrowserCallback's certificate-error and JavaScript-alert handling, answering its dialogs
 * through Robolectric's alert shadow. Proceeding past a certificate warning lets later errors on
 * the same URL proceed without a dialog, while cancelling on another URL cancels it. The static
 * trustedCertHashes is cleared before each test so that trust from one test cannot reach the next.
 */
package app.browser.core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The browser's page callbacks: certificate warnings and page alerts. */
@RunWith(RobolectricTestRunner.class)
public class BrowserCallbackTest {

    private final List<String> answers = new ArrayList<>();
    /**
     * Records each proceed or cancel in order, so one assertion can check the whole sequence.
     */
    private final SslErrorHandler handler = new SslErrorHandler() {
        @Override
        public void proceed() {
            answers.add("proceed");
        }

        @Override
        public void cancel() {
            answers.add("cancel");
        }
    };
    private final BrowserCallback callback = new BrowserCallback();

    @Before
    public void setUp() {
        BrowserCallback.trustedCertHashes = null;
        // The callback shows its dialogs from this activity.
        callback.activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Clicks a button on the latest dialog, then runs the main looper so work posted by the click
     * is done before the asserts.
     */
    private void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCertificateErrorAsksThenTrustsTheProceededUrl() {
        callback.onSslError(null, handler, null, "https://a.example/");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Clearing the shadow's record lets the null check below prove that the repeat error on
        // the same URL showed no dialog.
        ShadowAlertDialog.reset();
        callback.onSslError(null, handler, null, "https://a.example/");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        callback.onSslError(null, handler, null, "https://b.example/");
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Two proceeds, the second with no dialog, then a cancel for the other host.
        assertEquals(List.of("proceed", "proceed", "cancel"), answers);
    }

    @Test
    public void anAlertNeedsTheActivityAndIsConfirmedByOk() {
        boolean[] confirmed = new boolean[1];
        // The receiver stores the result, so the test can see whether the alert was confirmed.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        callback.activity = null;
        // With no activity the callback returns false.
        assertFalse(callback.onJsAlert(null, "https://a.example/", "hello", result));
        callback.activity = Robolectric.setupActivity(Activity.class);
        assertTrue(callback.onJsAlert(null, "https://a.example/", "hello", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("hello", shadowOf(dialog).getMessage().toString());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmed[0]);
    }
}
