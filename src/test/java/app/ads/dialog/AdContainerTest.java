/*
 * Drives each ad action class directly through invoke and checks what it leaves on an
 * AdContainer's views and an AdHelper's fields under Robolectric. Each test shares one container
 * and one helper, so the order of invokes within a test is part of what is checked: toggling
 * before and after the ads are initialised, empty checks around a failed load, and a refresh once
 * loads work again. NativeAd.failLoads is a static switch, so the After hook resets it.
 */
package app.ads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.ui.drawable.nativead.NativeAd;
import app.ads.dialog.ui.BaseFragment;

/** Each ad action on its event, run against an ad container and its helper. */
@RunWith(RobolectricTestRunner.class)
public class AdContainerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdContainer container = new AdContainer(app);
    /**
     * The helper is made for the page name "result_page", which is the name the shown ad's text is
     * expected to end with.
     */
    private final AdHelper helper = new AdHelper("result_page");

    /**
     * Puts the static failure switch back, so a test that turned it on does not leave later tests
     * with failing loads.
     */
    @After
    public void loadsAgain() {
        NativeAd.failLoads = false;
    }

    /**
     * Returns the text of the ad slot's first child, or null when the slot is empty; it treats the
     * shown ad view as a TextView.
     */
    private String shownAd() {
        return container.adSlot.getChildCount() == 0 ? null : ((TextView) container.adSlot.getChildAt(0)).getText().toString();
    }

    @Test
    public void initToggleLoadAndEmptyCheckShowTheAd() {
        // Toggling before any init keeps the loading view visible.
        new AdToggleAction(container, helper, 1).invoke();
        assertEquals("loading until an ad is ready", View.VISIBLE, container.loadingView.getVisibility());
        new InitAdsAction(helper, app).invoke();
        new InitAdsActionAlt(helper, app).invoke();
        // Each of the two init actions registers a page, so the helper holds two before the second
        // toggle hides the loading view.
        assertEquals(2, helper.pages.size());
        new AdToggleAction(container, helper, 1).invoke();
        assertEquals(View.GONE, container.loadingView.getVisibility());
        new DispatchLoadAction(container, helper).invoke();
        assertEquals("AD · result_page", shownAd());
        // An empty check after a successful load hides the empty view.
        new EmptyCheckAction(container, helper).invoke();
        assertEquals(View.GONE, container.emptyView.getVisibility());
    }

    @Test
    public void failedLoadsLeaveTheContainerEmptyUntilRefreshed() {
        NativeAd.failLoads = true;
        new InitAdsAction(helper, app).invoke();
        new EmptyCheckAction(container, helper).invoke();
        assertEquals(View.VISIBLE, container.emptyView.getVisibility());
        // A dispatch while loads fail adds nothing and the empty view stays.
        new DispatchLoadAction(container, helper).invoke();
        assertNull(shownAd());
        assertEquals(View.VISIBLE, container.emptyView.getVisibility());

        NativeAd.failLoads = false;
        // Refresh is given only the container, not the helper, and with loads working again it
        // shows the ad and hides the empty view.
        new RefreshAdAction(container).invoke();
        assertEquals("AD · result_page", shownAd());
        assertEquals(View.GONE, container.emptyView.getVisibility());
    }

    @Test
    public void adEventsReachTheContainerAsItsListener() {
        // Loads directly so that the close action below has an ad to remove.
        container.loadAd("result_page");
        new AdFailAction(container).invoke();
        assertEquals(View.VISIBLE, container.emptyView.getVisibility());
        new AdShowAction(container).invoke();
        assertEquals(View.VISIBLE, container.getVisibility());
        new AdCloseAction(container).invoke();
        assertEquals(View.GONE, container.getVisibility());
        assertNull(shownAd());

        // Each close-style action hides the container, so it is made visible and given an ad again
        // before the next one is tried.
        container.setVisibility(View.VISIBLE);
        container.loadAd("result_page");
        new DismissNotifier(container).invoke();
        assertEquals(View.GONE, container.getVisibility());

        container.setVisibility(View.VISIBLE);
        container.loadAd("result_page");
        new CloseAdAction(container).invoke();
        assertEquals(View.GONE, container.getVisibility());

        // Each listener action here has a null container; these calls only check that invoking
        // them does not throw.
        new AdShowAction(null).invoke();
        new AdCloseAction(null).invoke();
        new AdFailAction(null).invoke();
        new DismissNotifier(null).invoke();
    }

    @Test
    public void messageAndFlagActionsSetTheContainer() {
        new AdContainerAction(container, "看完广告即可保存").invoke();
        assertEquals(View.VISIBLE, container.messageView.getVisibility());
        assertEquals("看完广告即可保存", container.messageView.getText().toString());
        new AdFlagAction(container, false).invoke();
        assertFalse(container.isEnabled());
        new AdFlagAction(container, true).invoke();
        assertTrue(container.isEnabled());
    }

    @Test
    public void errorAndResultActionsKeepTheOutcome() {
        new InitAdsAction(helper, app).invoke();
        // The error action stores the code and the message and marks the helper finished.
        new AdErrorAction(helper).invoke(3, "no fill");
        assertEquals(3, helper.code);
        assertEquals("no fill", helper.error);
        assertTrue(helper.finished);

        BaseFragment page = new BaseFragment();
        // A result resets the code to 0 and is kept under the page's class name, both in the
        // helper's params and in the shared preferences "ad_results".
        new AdResultAction(helper, page).invoke("unlocked");
        assertEquals(0, helper.code);
        assertEquals("unlocked", AdHelper.params(helper).get(BaseFragment.class.getName()));
        assertEquals("unlocked", app.getSharedPreferences("ad_results", 0).getString(BaseFragment.class.getName(), null));
    }
}
