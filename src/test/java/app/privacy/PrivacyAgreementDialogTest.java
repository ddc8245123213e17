/*
 * Starts SplashActivity on a fresh install and drives the consent dialog it shows. Consent is kept
 * as "privacy_agreed" in the "new_user" preferences. Agreeing stores it, starts CameraActivity and
 * finishes the splash. The first refusal turns the dialog into a second stage with a new title,
 * new button labels and new content. A second refusal finishes the splash, stores nothing and
 * starts nothing. The links in the content are ClickableSpans that open WebActivity with a "url"
 * extra.
 */
package app.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talleno.cameraaccts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import solsaTia.CameraActivity;
import solsaTia.SplashActivity;
import solsaTia.WebActivity;

/** The consent dialog on the first start: agree goes on, refuse twice exits, the links open the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume, so the dialog is already up when this returns;
     * Robolectric resets the preferences between tests, so each test begins without consent.
     */
    private SplashActivity firstStart() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void agreeStoresConsentAndTheStartGoesOn() {
        SplashActivity splash = firstStart();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog waits, no activity may have been started.
        assertNull("the start waits for consent", shadowOf(app).getNextStartedActivity());

        dialog.findViewById(ViewIds.btn_agree).performClick();
        // Idling lets work posted by the click run before the dismissal and the started activity
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("new_user", 0).getBoolean("privacy_agreed", false));
        assertEquals(CameraActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Clearing the dialog record means a null below proves the second start showed none; the
        // stored preference still holds within this test.
        ShadowDialog.reset();
        firstStart();
        assertNull("no dialog once consent is stored", ShadowDialog.getLatestDialog());
    }

    @Test
    public void refuseOnceShowsTheSecondStageAndRefuseAgainExits() {
        SplashActivity splash = firstStart();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.nc_camera_first_disagree), text(dialog, ViewIds.btn_disagree));

        dialog.findViewById(ViewIds.btn_disagree).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.nc_camera_user_agreement_title_2), text(dialog, ViewIds.titleView));
        assertEquals(app.getString(R.string.nc_camera_agree_and_next), text(dialog, ViewIds.btn_agree));
        assertEquals(app.getString(R.string.nc_camera_disagree_then_exit), text(dialog, ViewIds.btn_disagree));
        // The second stage's content must mention the app's name.
        assertTrue(text(dialog, ViewIds.content).contains(app.getString(R.string.app_name)));
        assertFalse(splash.isFinishing());

        dialog.findViewById(ViewIds.btn_disagree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(app.getSharedPreferences("new_user", 0).getBoolean("privacy_agreed", false));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        firstStart();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // First stage: the privacy agreement link, then the user agreement link.
        assertLinks(dialog, "privacy_policy.html", "user_agreement.html");
        dialog.findViewById(ViewIds.btn_disagree).performClick();
        // Second stage: the user agreement link, then the privacy policy link.
        assertLinks(dialog, "user_agreement.html", "privacy_policy.html");
    }

    /**
     * Clicks each span in the order getSpans returns them, and checks that each opens WebActivity
     * with a url ending in the matching page. The link count must equal the pages given, so an
     * extra or a missing link fails.
     */
    private void assertLinks(Dialog dialog, String... pages) {
        TextView content = dialog.findViewById(ViewIds.content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(pages.length, links.length);
        for (int i = 0; i < pages.length; i++) {
            links[i].onClick(content);
            // getNextStartedActivity takes the intent off the queue, so each round sees only the
            // activity its own click started.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(opened.getStringExtra("url").endsWith("/" + pages[i]));
        }
    }
}
