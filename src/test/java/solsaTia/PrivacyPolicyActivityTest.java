/*
 * Checks the settings screen. It shows the app version, and each agreement row starts WebActivity
 * on a URL made of the agreement.host value from the remote_config preferences, the page name and
 * ".html". WebActivity loads that URL, the about row opens AboutUsActivity showing the same
 * version, and close finishes the screen.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.privacy.ViewIds;

/** The settings screen: version, close, the agreement pages in WebActivity and the about page. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks a row and returns the activity it started, read from the application's shadow, where
     * the start is recorded.
     */
    private Intent click(PrivacyPolicyActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirPagesFromTheAgreementHostSetting() {
        // commit writes the host synchronously, so it is stored before the screen is built.
        app.getSharedPreferences("remote_config", 0).edit().putString("agreement.host", "https://pages.test/").commit();
        PrivacyPolicyActivity settings = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(ViewIds.app_version)).getText().toString());

        int[] rows = {ViewIds.privacy_policy, ViewIds.user_agreement, ViewIds.third_party_info_share_manifest,
                ViewIds.personal_info_manifest, ViewIds.info_and_privacy_management};
        String[] pages = {"privacy_policy", "user_agreement", "third_party_info_share_manifest", "personal_info_manifest",
                "info_and_privacy_management"};
        for (int i = 0; i < rows.length; i++) {
            Intent opened = click(settings, rows[i]);
            assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("https://pages.test/" + pages[i] + ".html", opened.getStringExtra("url"));
        }

        Intent page = click(settings, ViewIds.privacy_policy);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // The WebView is taken as the first child of the content frame, which this check relies on
        // being WebActivity's only content.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://pages.test/privacy_policy.html", shadowOf(view).getLastLoadedUrl());

        Intent about = click(settings, ViewIds.about_us);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("1.0", ((TextView) aboutUs.findViewById(com.talleno.cameraaccts.R.id.about_us_version)).getText().toString());
    }

    @Test
    public void closeFinishes() {
        PrivacyPolicyActivity settings = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        settings.findViewById(ViewIds.close).performClick();
        assertTrue(settings.isFinishing());
    }
}
