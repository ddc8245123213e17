/*
 * Checks that the effect-card home, hosted as a fragment, launches tools through links. The test
 * registers a tool screen whose intent filter accepts the app's link scheme and host, so launched
 * links resolve and are recorded. It then taps four buttons and the six banner cards in turn.
 * After each tap it reads the next started intent and compares its data path with the expected
 * tool.
 */
package app.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.privacy.ViewIds;

/** The effect-card home as a fragment: its cards and buttons open the same tools as the home screen's. */
@RunWith(RobolectricTestRunner.class)
public class CameraFragmentTest {

    @Test
    public void cardsAndButtonsOpenTheirToolThroughTheToolLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this activity and its VIEW/DEFAULT filter, the link intents would resolve to no
        // activity. The shadow application would then not record them as started.
        ComponentName toolScreen = new ComponentName(app, "solsaTia.ToolScreen");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("xapplink");
        links.addDataAuthority("photoapp.example", null);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(toolScreen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(toolScreen, links);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CameraFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // In fragment form the settings button is hidden but still takes up its space.
        assertEquals(View.INVISIBLE, host.findViewById(ViewIds.setting).getVisibility());

        // buttons and buttonTools are parallel arrays: the i-th button must start a link whose
        // path is the i-th entry. getNextStartedActivity removes each intent it returns, so each
        // check sees only its own click.
        int[] buttons = {ViewIds.camera, ViewIds.beautifulFrame, ViewIds.specialEffects, ViewIds.compare};
        String[] buttonTools = {"/takephoto", "/beauty", "/special_effects", "/compare"};
        for (int i = 0; i < buttons.length; i++) {
            host.findViewById(buttons[i]).performClick();
            assertEquals(buttonTools[i], shadowOf(app).getNextStartedActivity().getData().getPath());
        }
        // The banner's first child is its ViewPager2, whose first child is the RecyclerView
        // holding the cards.
        ViewPager2 pager = (ViewPager2) ((BannerViewPager) host.findViewById(ViewIds.banner_view)).getChildAt(0);
        String[] cardTools = {"/sticker", "/filter", "/rotation", "/graffiti", "/blur", "/mosaic"};
        for (int page = 0; page < 6; page++) {
            // This moves to card `page` within the current block of six, without animation. For
            // example, a current item of 603 gives 603 - 3 + 2 = 602 for page 2, and 602 % 6 = 2
            // selects cardTools[2].
            pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 6 + page, false);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) pager.getChildAt(0);
            // The tap goes to image_parent inside the view laid out at the pager's current
            // position. The idle above lets that view exist first.
            list.getLayoutManager().findViewByPosition(pager.getCurrentItem()).findViewById(ViewIds.image_parent).performClick();
            assertEquals(cardTools[page], shadowOf(app).getNextStartedActivity().getData().getPath());
        }
    }
}
