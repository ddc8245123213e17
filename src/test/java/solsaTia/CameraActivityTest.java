package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.talleno.cameraaccts.R;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.privacy.ViewIds;

/** The home screen: the banner of effect cards, the flip, the remembered page and the tool buttons. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static final int[] POSITIVE = {R.drawable.nc_camera_sticker_positive, R.drawable.nc_camera_filter_positive,
            R.drawable.nc_camera_rotation_positive, R.drawable.nc_camera_graffiti_positive,
            R.drawable.nc_camera_blur_positive, R.drawable.nc_camera_mosaic_positive};

    private CameraActivity open() {
        CameraActivity home = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static ViewPager2 pager(CameraActivity home) {
        return (ViewPager2) ((BannerViewPager) home.findViewById(ViewIds.banner_view)).getChildAt(0);
    }

    private static View currentCard(CameraActivity home) {
        ViewPager2 pager = pager(home);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        return list.getLayoutManager().findViewByPosition(pager.getCurrentItem());
    }

    private static void turnTo(CameraActivity home, int page) {
        ViewPager2 pager = pager(home);
        pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 6 + page, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsTheSixCardsAndTheIndicator() {
        CameraActivity home = open();
        IndicatorView indicator = home.findViewById(ViewIds.indicator_view);
        assertEquals(6, indicator.getPageSize());
        for (int page = 0; page < 6; page++) {
            turnTo(home, page);
            ImageView face = currentCard(home).findViewById(ViewIds.imagePositive);
            assertEquals(POSITIVE[page], shadowOf(face.getDrawable()).getCreatedFromResId());
            assertEquals(page, indicator.getCurrentPosition());
        }
    }

    @Test
    public void rotateFlipsTheCardAndBack() {
        CameraActivity home = open();
        View card = currentCard(home);
        card.findViewById(ViewIds.rotate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.INVISIBLE, card.findViewById(ViewIds.imagePositive).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(ViewIds.imageNegative).getVisibility());
        assertEquals(0f, card.findViewById(ViewIds.image_parent).getRotationY(), 0.01f);

        card.findViewById(ViewIds.rotate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, card.findViewById(ViewIds.imagePositive).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(ViewIds.imageNegative).getVisibility());
    }

    @Test
    public void theShownPageIsRestoredWhenHomeOpensAgain() {
        turnTo(open(), 4);
        CameraActivity again = open();
        assertEquals(4, pager(again).getCurrentItem() % 6);
        assertEquals(4, ((IndicatorView) again.findViewById(ViewIds.indicator_view)).getCurrentPosition());
    }

    @Test
    public void settingOpensTheSettingsScreen() {
        CameraActivity home = open();
        home.findViewById(ViewIds.setting).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buttonsAndCardsOpenTheirToolThroughTheToolLauncher() {
        CameraActivity home = open();
        home.findViewById(ViewIds.camera).performClick();
        assertNull("no screen in the build declares the camera tool", shadowOf(app).getNextStartedActivity());

        // A stand-in screen declares the links of the tools whose screens are not in this build; the cards open the editor.
        ComponentName toolScreen = new ComponentName(app, "solsaTia.ToolScreen");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("xapplink");
        links.addDataAuthority("photoapp.example", null);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(toolScreen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(toolScreen, links);

        int[] buttons = {ViewIds.camera, ViewIds.beautifulFrame, ViewIds.specialEffects, ViewIds.compare};
        String[] buttonTools = {"/takephoto", "/beauty", "/special_effects", "/compare"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(buttonTools[i], shadowOf(app).getNextStartedActivity().getData().getPath());
        }
        String[] cardTools = {"/sticker", "/filter", "/rotation", "/graffiti", "/blur", "/mosaic"};
        for (int page = 0; page < 6; page++) {
            turnTo(home, page);
            currentCard(home).findViewById(ViewIds.image_parent).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(new ComponentName(app, EditorActivity.class), opened.resolveActivity(app.getPackageManager()));
            assertEquals(cardTools[page], opened.getData().getPath());
        }
    }
}
