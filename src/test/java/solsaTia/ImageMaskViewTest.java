/*
 * Exercises BlurToolPanel inside a bare FragmentActivity while a CutoutServer, reached through the
 * UrlConfig.CUTOUT_SERVER_URL system property, answers mask requests. photo() builds a 60x40 grey
 * check, optionally with a 10x10 red square at x 25–34 and y 15–24. The tests read pixel (2, 2) on
 * the check and (30, 20) in the square to tell blurred areas from sharp ones. Results arrive
 * through the main looper, so the looper is always advanced, by idleFor or the waitFor poll,
 * before getResultBitmap or maskView state is read.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.common.core.data.config.UrlConfig;
import cutout.server.CutoutServer;

/** The blur tool on a photo with a red square (the "person") on a grey check, against the cut-out server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMaskViewTest {

    private CutoutServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = CutoutServer.start();
        // The property is set before the activity and panel exist, so the panel's mask request
        // goes to this test's server.
        System.setProperty(UrlConfig.CUTOUT_SERVER_URL, server.url());
        activity = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(UrlConfig.CUTOUT_SERVER_URL);
    }

    public static Bitmap photo(boolean person) {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                // Each 2x2 block alternates between grey 100 and grey 140, so any blur mixes
                // neighbours. At (2, 2), (1 + 1) % 2 = 0 gives grey 100.
                photo.setPixel(x, y, (x / 2 + y / 2) % 2 == 0 ? Color.rgb(100, 100, 100) : Color.rgb(140, 140, 140));
            }
        }
        if (person) {
            for (int x = 25; x < 35; x++) {
                for (int y = 15; y < 25; y++) {
                    photo.setPixel(x, y, Color.RED);
                }
            }
        }
        return photo;
    }

    private BlurToolPanel open(Bitmap photo) {
        BlurToolPanel panel = new BlurToolPanel(activity, photo);
        activity.setContentView(panel);
        return panel;
    }

    /** Runs the main looper until the mask answer (or the failure) has been handled. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each of up to 200 rounds sleeps 20 ms of real time for the request thread, then runs 600
        // ms of looper time so delayed posts fire.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void eachBlurTypeChangesTheResult() throws Exception {
        Bitmap original = photo(false);
        BlurToolPanel panel = open(photo(false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int type : BlurToolPanel.TYPES) {
            // Resetting before each type makes every type start from the unblurred image, as the
            // next assertion checks, rather than stacking on the previous type's result.
            panel.maskView.editView.resetAdjust();
            assertEquals(original.getPixel(2, 2), panel.getResultBitmap().getPixel(2, 2));
            panel.selectType(type);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Bitmap result = panel.getResultBitmap();
            assertNotEquals("type " + type, original.getPixel(2, 2), result.getPixel(2, 2));
            // Types 101 and 102 must leave (30, 20) unchanged even though this photo has no
            // person. The other types may blur it.
            if (type == 101 || type == 102) {
                assertEquals("type " + type + " keeps its focus sharp", original.getPixel(30, 20), result.getPixel(30, 20));
            }
        }
    }

    @Test
    public void brightnessAndPressToCompare() {
        BlurToolPanel panel = open(photo(false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        panel.brightness.setProgress(80);
        // Progress 80 raises the red channel at (2, 2) from grey 100 to above 140.
        assertTrue(Color.red(panel.getResultBitmap().getPixel(2, 2)) > 140);
        long now = android.os.SystemClock.uptimeMillis();
        // A touch down on touchArea sets pressed and a touch up clears it, so the comparison view
        // lasts only while the finger is down.
        panel.maskView.touchArea.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(panel.maskView.editView.pressed);
        panel.maskView.touchArea.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(panel.maskView.editView.pressed);
    }

    @Test
    public void maskKeepsThePersonSharp() throws Exception {
        Bitmap original = photo(true);
        BlurToolPanel panel = open(photo(true));
        waitFor(() -> panel.maskView.maskBitmap != null);
        assertTrue(panel.maskView.hasPickPixel());
        panel.selectType(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap result = panel.getResultBitmap();
        assertEquals(original.getPixel(30, 20), result.getPixel(30, 20));
        assertNotEquals(original.getPixel(2, 2), result.getPixel(2, 2));
        // The photo is cut exactly once, even after a type is selected.
        assertEquals(1, server.requests());
    }

    @Test
    public void maskIsRedOverThePersonAndANewPhotoIsCutAgain() throws Exception {
        Bitmap photo = photo(true);
        // With the square repainted blue, the mask is still opaque red at (30, 20) and fully
        // transparent at (2, 2), so its colour does not come from the photo.
        for (int x = 25; x < 35; x++) for (int y = 15; y < 25; y++) photo.setPixel(x, y, Color.BLUE);
        BlurToolPanel panel = open(photo);
        waitFor(() -> panel.maskView.maskBitmap != null);
        assertEquals(Color.RED, panel.maskView.maskBitmap.getPixel(30, 20));
        assertEquals(0, Color.alpha(panel.maskView.maskBitmap.getPixel(2, 2)));
        // Setting the same bitmap again needs no recut, while a different photo does.
        panel.maskView.setOriginBitmap(photo);
        assertFalse(panel.maskView.getNeedRecut());
        panel.maskView.setOriginBitmap(photo(false));
        assertTrue(panel.maskView.getNeedRecut());
    }

    @Test
    public void noPersonFirstShowsTheGuide() throws Exception {
        open(photo(false));
        // Without a person, the first mask result leads to the blur_guide toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(com.talleno.cameraaccts.R.string.blur_guide), ShadowToast.getTextOfLatestToast());
    }
}
