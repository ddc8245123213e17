/*
 * Launches OverlayActivity with an Overlay extra under "key_overlay" whose image URL points at a
 * MockWebServer. The tests then check the image load, the lastShowTime stored in the "overlay"
 * preferences, and each way the activity finishes. The close route taken is read back from the
 * last message logged under the EventTracker tag through ShadowLog. The server is shut down after
 * every test, including those that never queue a response.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.core.common.util.overlay.Overlay;

/** The promotion overlay: its image, the stored show time, and each way it closes. */
@RunWith(RobolectricTestRunner.class)
public class OverlayActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each test instance gets its own server, which starts on the first server.url() call.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private OverlayActivity open(String page) {
        // Every open builds a new Overlay with the same image URL, so one test can open several
        // overlays against one server.
        Intent intent = new Intent(app, OverlayActivity.class).putExtra("key_overlay",
                new Overlay(page, server.url("/promo.png").toString(), "spring_sale", "image"));
        return Robolectric.buildActivity(OverlayActivity.class, intent).setup().get();
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventTracker");
        // Returns the newest message for the tag, and throws if nothing has been logged under it
        // yet.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void showsTheImageAndOpensItsPageOnTap() throws Exception {
        Bitmap promo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        promo.eraseColor(0xFFE91E63);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        promo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The single queued response carries the PNG bytes of a solid 40x20 bitmap with an
        // image/png content type.
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray())));
        // Taken before opening, so the stored lastShowTime can be checked to fall at or after this
        // moment.
        long before = System.currentTimeMillis();

        OverlayActivity overlay = open("xapplink://photoapp.example/collage");
        // Blocks for up to 10 seconds on the image request and returns null if none arrives.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull("the image is loaded from its URL", request);
        assertEquals("/promo.png", request.getPath());
        ImageView image = overlay.findViewById(com.filter.camera.lite.R.id.iv_image);
        // Polls for up to 500 rounds, each advancing the looper by 16 ms and sleeping 10 ms, until
        // the decoded image reaches iv_image.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertNotNull("the image is shown", image.getDrawable());
        assertTrue(app.getSharedPreferences("overlay", 0).getLong("lastShowTime", 0) >= before);

        image.performClick();
        assertTrue(lastEvent().contains("click_btn"));
        // The collage link starts PuzzleActivityV2, and the overlay finishes after the tap.
        assertEquals(PuzzleActivityV2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void closeButtonOutsideTouchAndBackCloseIt() {
        OverlayActivity overlay = open("xapplink://photoapp.example/collage");
        overlay.findViewById(com.filter.camera.lite.R.id.iv_close).performClick();
        assertTrue(lastEvent().contains("close_btn"));
        assertTrue(overlay.isFinishing());

        overlay = open("xapplink://photoapp.example/collage");
        // ACTION_OUTSIDE reports a touch outside the window and is logged as close_blank.
        overlay.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 500, 900, 0));
        assertTrue(lastEvent().contains("close_blank"));
        assertTrue(overlay.isFinishing());

        overlay = open("xapplink://photoapp.example/collage");
        overlay.onBackPressed();
        assertTrue(lastEvent().contains("close_back"));
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void withoutAnOverlayItFinishesAtOnce() {
        // With no extra at all, the activity finishes during setup and stores no show time, so the
        // default 0 comes back.
        OverlayActivity overlay = Robolectric.buildActivity(OverlayActivity.class).setup().get();
        assertTrue(overlay.isFinishing());
        assertEquals(0, app.getSharedPreferences("overlay", 0).getLong("lastShowTime", 0));
    }
}
