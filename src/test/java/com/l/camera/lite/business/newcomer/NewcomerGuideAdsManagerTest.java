/*
 * Drives NewcomerGuideAdsManager's rewarded ad flow from a FragmentActivity. A loading dialog
 * shows while NativeAd loads. On success AdActivity is started with a placement extra, and its
 * impression puts a tagged VIP banner over the content that later leaves by itself. The reward
 * callback runs only once the ad activity is destroyed, and the close is logged under "AdTrace".
 * The static NativeAd.failLoads flag forces failed loads. Destroying the host before the load
 * completes starts nothing and rewards nothing.
 */
package com.l.camera.lite.business.newcomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.ui.drawable.nativead.AdActivity;
import ads.ui.drawable.nativead.NativeAd;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NewcomerGuideAdsManagerTest {

    private final List<String> rewarded = new ArrayList<>();
    /**
     * The controller is kept so a test can take the host through pause, stop and destroy.
     */
    private final ActivityController<FragmentActivity> hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity host = hostController.get();

    @After
    public void loadsAgain() {
        // failLoads is static, so it is reset after each test so later tests load normally.
        NativeAd.failLoads = false;
    }

    /**
     * Returns Unit as the Kotlin callback type requires, and records each run.
     */
    private Unit reward() {
        rewarded.add("reward");
        return Unit.INSTANCE;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardedAdShowsTheVipBannerAndRunsTheCallbackWhenClosed() {
        NewcomerGuideAdsManager.INSTANCE.showExperienceNewcomerBenefitsRewardedAd(host, this::reward);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the loading dialog shows while the ad loads", loading.isShowing());

        // Idling lets the load finish, which closes the loading dialog and starts the ad activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("newcomer_benefits", shown.getStringExtra(AdActivity.EXTRA_PLACEMENT));

        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, shown).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = ad.get().findViewById(android.R.id.content);
        View banner = content.findViewWithTag("<tag_hookview>");
        assertNotNull("the impression puts the VIP banner over the ad", banner);
        assertTrue(((TextView) banner).getText().toString().contains(" VIP "));
        // 4000 + 6000 + 3100 is 13100 ms, enough for the banner to slide in, stay, slide out and
        // be removed.
        advance(4000 + 6000 + 3100);
        assertNull("the banner slides in, stays, slides out and goes", content.findViewWithTag("<tag_hookview>"));
        assertTrue(rewarded.isEmpty());

        // Taking the ad activity through pause, stop and destroy closes the ad; only then does the
        // reward run, exactly once.
        ad.pause().stop().destroy();
        assertEquals(1, rewarded.size());
        boolean traced = false;
        // The flag is ORed, so any one matching log line is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdTrace")) {
            traced |= item.msg.startsWith("AdAnalytics rewarded_closed newcomer_benefits");
        }
        assertTrue("the close is traced", traced);
    }

    @Test
    public void failedLoadOnlyClosesTheLoadingDialog() {
        NativeAd.failLoads = true;
        NewcomerGuideAdsManager.INSTANCE.showUnsubscribeRewardedAd(host, this::reward);
        Dialog loading = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(rewarded.isEmpty());
    }

    @Test
    public void closingTheHostCancelsTheRequestAndTheDialog() {
        NewcomerGuideAdsManager.INSTANCE.showUnsubscribeRewardedAd(host, this::reward);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The host is destroyed before the load is idled through, so the dialog must already be
        // closed and nothing may start afterwards.
        hostController.pause().stop().destroy();
        assertFalse(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(rewarded.isEmpty());
    }
}
