/*
 * Robolectric tests drive the result screen shown after a picture is saved, against a local feed
 * server that serves eight templates. Each test opens the screen through open, which records the
 * controller so teardown can destroy it. Helpers then poll the RecyclerView until the picture row,
 * the template rows and the closing "no more" row are laid out. They tap rows, buttons and
 * dialogs, then read the started intents, the toasts and the centre pixel of the shown picture.
 * Between gated taps, nextClick advances the main looper's clock so the click gate accepts the
 * next tap.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solsaTia.PuzzleTestSupport.shown;
import static solsaTia.PuzzleTestSupport.waitFor;
import static solsaTia.PuzzleTestSupport.writePhoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.camera.module.ui.complete.dialog.ZoomDialog;
import app.camera.module.ui.util.AppEventBus;
import app.common.lib.module.helper.ClickGuard;
import app.common.core.data.config.UrlConfig;
import app.core.module.data.model.Statistic;
import com.talleno.cameraaccts.R;
import feed.server.FeedServer;
import lib.host.ApiResponse.AppHost;

/** The screen is tall enough for the whole feed, so its last row comes into view and asks for the next page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
public class CompleteActivityTest {

    /**
     * A fresh feed server for each test, started in setup and stopped in teardown.
     */
    private FeedServer server;

    @Before
    public void startFeedServer() throws Exception {
        // the click gate keeps its last tap in a static field, which outlives a test; Robolectric's clock does not
        Field lastTap = ClickGuard.class.getDeclaredField("last");
        // The field is private, so reflection opens it before it is written.
        lastTap.setAccessible(true);
        // Setting the last tap to minus the interval places it a full interval before clock zero,
        // so the first tap of each test is not treated as a repeat.
        lastTap.setLong(null, -ClickGuard.INTERVAL_MS);
        server = FeedServer.start();
        // The feed address goes through a JVM-wide system property; teardown clears it so it
        // cannot leak into other test classes.
        System.setProperty(UrlConfig.FEED_SERVER_URL, server.url());
        // The order of these types fixes which row opens which link: row 1 is t0 (camera), row 2
        // is t1 (gallery), and so on, as routesIssueTheAppLinks relies on. The eight arrive in two
        // pages, six then two, which is why a failed second page leaves 1 + 6 + 1 rows.
        String[] types = {"camera", "gallery", "collage", "make_header", "cartoon", "sketch", "camera", "cartoon"};
        for (int i = 0; i < types.length; i++) server.addTemplate("t" + i, "Template " + i, types[i]);
    }

    @After
    public void stopFeedServer() {
        // closed pages leave the event bus
        for (ActivityController<CompleteActivity> controller : opened) controller.destroy();
        // Controllers are destroyed before the server stops, so no screen is still polling a
        // server that is gone.
        server.stop();
        System.clearProperty(UrlConfig.FEED_SERVER_URL);
        // Several tests switch the subscribed flag on; resetting it here keeps that state from
        // reaching the next test.
        AppHost.setSubscribed(false);
    }

    /**
     * Every controller built by open lands here, including screens that already finished, so
     * teardown destroys each one exactly once.
     */
    private final List<ActivityController<CompleteActivity>> opened = new ArrayList<>();

    /** The result page on a saved picture, and its copy without watermark when cachePath is given. */
    CompleteActivity open(String imagePath, String cachePath) {
        Intent intent = new Intent().putExtra("image_path", imagePath);
        // Only when a cache path is given does the screen receive a watermark-free copy; without
        // it, the picture row has no second image to switch to.
        if (cachePath != null) intent.putExtra("no_market_original_bitmap_cache_file_path", cachePath);
        return open(intent);
    }

    CompleteActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the first feed
        // request is already under way when this returns.
        ActivityController<CompleteActivity> controller = Robolectric.buildActivity(CompleteActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_complete_content);
    }

    /** The text of the list's last row, once it is laid out. */
    static String lastRow(Activity activity) {
        RecyclerView list = list(activity);
        // The holder is null until the last adapter position is laid out. Picture and template
        // rows are not TextViews, so both cases yield "" and pollers just keep waiting.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return row == null || !(row.itemView instanceof TextView) ? "" : ((TextView) row.itemView).getText().toString();
    }

    /** Waits for the whole feed: the picture (if any), all 8 templates and the "no more" row. */
    static void waitForFeed(Activity activity, int pictureRows) throws InterruptedException {
        // With a picture, the feed is 1 + 8 templates + 1 closing row = 10 items. Without one, it
        // is 9. The last row must also read "no more", so a half-loaded list with an error row
        // never satisfies this.
        waitFor(() -> list(activity).getAdapter().getItemCount() == pictureRows + 9
                && activity.getString(R.string.complete_state_no_data).equals(lastRow(activity)));
    }

    static Bitmap picture(Activity activity) throws InterruptedException {
        // Position 0 is the picture row whenever an image path was passed; the wait covers the
        // list not being laid out yet.
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(0) != null);
        ImageView picture = list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.complete_picture);
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    static int pictureColor(Activity activity) throws InterruptedException {
        Bitmap bitmap = picture(activity);
        // The centre pixel stands for the whole picture, which the tests write in one solid colour
        // and compare with that colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Lets the click gate open again. */
    static void nextClick() {
        // One second of simulated time is taken as enough to pass the click gate's interval; it
        // also runs any delayed work that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    static void tapRow(Activity activity, int position, int viewId) throws InterruptedException {
        waitFor(() -> list(activity).findViewHolderForAdapterPosition(position) != null);
        list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Idling runs the work the click posted, so the started intent or dialog is in place
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric hands each started intent out once and returns null when none is left; a
        // missing share relies on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The file that the share sheet of the next started screen hands on. */
    static String sharedFile(Activity activity) {
        Intent chooser = nextStarted(activity);
        // The share is a chooser wrapping an ACTION_SEND of an image stream served through the
        // app's FileProvider.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talleno.cameraaccts.fileprovider", stream.getAuthority());
        // The last path segment is the file name, such as "red.png" for the picture written as
        // red.
        return stream.getLastPathSegment();
    }

    /**
     * Returns null when no fragment carries the tag, which is how an unshown dialog is detected.
     */
    static DialogFragment dialog(CompleteActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static NetworkInfo network;

    static void setNetwork(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Going offline stores the current network so going online can restore it. The calls must
        // pair off-then-on; an on without an earlier off would restore null and stay offline.
        if (!on) network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    @Test
    public void feedFailuresShowTheErrorFrameOrTheRetryRow() throws Exception {
        // the first page fails at the server: the error frame and the load-failed notice
        server.setFailure(500, 1);
        CompleteActivity failed = open(writePhoto("red", Color.RED), null);
        waitFor(() -> shown(failed.findViewById(R.id.iv_error_loading)));
        assertEquals(failed.getString(R.string.a1p), ShadowToast.getTextOfLatestToast());
        // The error frame replaces the spinner, so the progress bar must be hidden.
        assertFalse(shown(failed.findViewById(R.id.circle_co_progress_bar)));
        // its last row offers the retry, once the notice is shown once; with the server back the tap loads the feed
        waitFor(() -> failed.getString(R.string.complete_state_error).equals(lastRow(failed)));
        // Only one toast so far: reaching the retry row did not repeat the notice.
        assertEquals(1, ShadowToast.shownToastCount());
        server.setFailure(0, 1);
        // With the first page failed, the list holds just the picture at 0 and the retry row at 1.
        PuzzleTestSupport.tap(list(failed), 1);
        waitForFeed(failed, 1);

        // no network: the error frame and the no-network notice
        setNetwork(false);
        CompleteActivity offline = open(writePhoto("red", Color.RED), null);
        // Offline, the page waits for the no-network notice rather than the load-failed one.
        waitFor(() -> offline.getString(R.string.o6).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(offline.findViewById(R.id.iv_error_loading)));
        // The network comes back before the next screen opens, so the second-page case sees a
        // working connection.
        setNetwork(true);

        // the second page fails: its row offers a retry, which loads the rest
        server.setFailure(500, 2);
        CompleteActivity activity = open(writePhoto("red", Color.RED), null);
        waitFor(() -> activity.getString(R.string.complete_state_error).equals(lastRow(activity)));
        assertEquals(activity.getString(R.string.a1p), ShadowToast.getTextOfLatestToast());
        // One picture row, the six templates of the first page and the error row that replaces the
        // rest.
        assertEquals(1 + 6 + 1, list(activity).getAdapter().getItemCount());
        // A later page failing keeps the loaded rows on screen instead of switching to the error
        // frame.
        assertFalse(shown(activity.findViewById(R.id.iv_error_loading)));
        server.setFailure(0, 1);
        // Position 7 is the error row after the picture and six templates; tapping it asks for the
        // second page again.
        PuzzleTestSupport.tap(list(activity), 7);
        waitForFeed(activity, 1);
    }

    @Test
    public void backDoneShareAgainTemplateAndZoom() throws Exception {
        String red = writePhoto("red", Color.RED);
        CompleteActivity activity = open(red, null);
        waitForFeed(activity, 1);

        activity.findViewById(R.id.iv_complete_share).performClick();
        // With no watermark-free copy given, sharing hands on the saved file itself.
        assertEquals("red.png", sharedFile(activity));

        nextClick();
        tapRow(activity, 0, R.id.complete_picture);
        // The zoom dialog is tagged with its class name and receives the picture path as its
        // argument.
        DialogFragment zoom = dialog(activity, ZoomDialog.class.getName());
        assertEquals(red, zoom.getArguments().getString("image_path"));
        // The dialog's root view is an ImageView, and it must already hold the picture.
        assertNotNull(((ImageView) zoom.getView()).getDrawable());

        // the first template opens the camera, and the page closes
        nextClick();
        // Row 1 is template t0, of type camera.
        PuzzleTestSupport.tap(list(activity), 1);
        assertEquals("xapplink://photoapp.example/takephoto_v2", nextStarted(activity).getDataString());
        assertTrue(activity.isFinishing());

        CompleteActivity again = open(red, null);
        nextClick();
        // "Again" on the picture row, with no statistic extra, opens the collage link.
        tapRow(again, 0, R.id.complete_again);
        assertEquals("xapplink://photoapp.example/collage", nextStarted(again).getDataString());
        assertTrue(again.isFinishing());

        CompleteActivity done = open(red, null);
        nextClick();
        done.findViewById(R.id.iv_complete_menu).performClick();
        // The menu button starts the home screen explicitly by class rather than through a link.
        assertEquals(CameraActivity.class.getName(), nextStarted(done).getComponent().getClassName());
        assertTrue(done.isFinishing());

        CompleteActivity back = open(red, null);
        back.findViewById(R.id.iv_complete_back).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void unpaidSharingTakesTheWatermarkOffAndTheDialogAsksASubscriber() throws Exception {
        String red = writePhoto("red", Color.RED);
        String blue = writePhoto("blue", Color.BLUE);

        // unpaid: nothing blocks it, so the picture without watermark is shown and shared
        CompleteActivity activity = open(red, blue);
        waitForFeed(activity, 1);
        assertEquals(Color.RED, pictureColor(activity));
        nextClick();
        tapRow(activity, 0, R.id.complete_no_watermark);
        // While unpaid, no confirmation dialog is added under the removeWaterMark tag; the copy is
        // swapped in straight away.
        assertNull(dialog(activity, "removeWaterMark"));
        // The swap rebuilds the list, so the test waits for the full feed again before reading the
        // picture.
        waitForFeed(activity, 1);
        assertEquals(Color.BLUE, pictureColor(activity));
        nextClick();
        activity.findViewById(R.id.iv_complete_share).performClick();
        // After the swap, sharing hands on the watermark-free file.
        assertEquals("blue.png", sharedFile(activity));

        // a subscriber whose remote flag blocks it is asked: sharing with the watermark shares the picture as saved
        AppHost.setSubscribed(true);
        // Writes the remote_config entry that the comment above calls blocking. commit() is
        // synchronous, so the value is stored before the screen opens and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit().putInt("WYG5vL", 0).commit();
        CompleteActivity asked = open(red, blue);
        waitForFeed(asked, 1);
        nextClick();
        tapRow(asked, 0, R.id.complete_no_watermark);
        // The blocking case shows a plain AlertDialog rather than a tagged fragment.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        nextClick();
        // Positive means keep the watermark: the saved red picture is shared.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("red.png", sharedFile(asked));

        // removing it is closed while unpaid
        nextClick();
        tapRow(asked, 0, R.id.complete_no_watermark);
        // Subscription ends while the dialog is open, so the choice is judged unpaid: a toast
        // appears and the picture stays red.
        AppHost.setSubscribed(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked.getString(R.string.complete_watermark_vip), ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, pictureColor(asked));

        // a subscriber's watermark comes off
        AppHost.setSubscribed(true);
        nextClick();
        tapRow(asked, 0, R.id.complete_no_watermark);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The subscriber's removal completes asynchronously, so the test polls until the centre
        // turns blue.
        waitFor(() -> {
            try {
                return pictureColor(asked) == Color.BLUE;
            } catch (InterruptedException e) {
                // The lambda cannot throw the checked InterruptedException, so it is wrapped in an
                // AssertionError that fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void routesIssueTheAppLinks() throws Exception {
        String red = writePhoto("red", Color.RED);
        // One link for each of the first five template types, in feed order: camera, gallery,
        // collage, make_header and cartoon.
        String[] links = {
                "xapplink://photoapp.example/takephoto_v2",
                "xapplink://photoapp.example/select_photo?EnableCameraIcon=true&EDIT_MODE=1&toWhere=",
                "xapplink://photoapp.example/collage",
                "xapplink://photoapp.example/select_photo?EnableCameraIcon=true&EDIT_MODE=21&isMakeHeader=1",
                "xapplink://photoapp.example/function_play?function=cartoon&type=camera"};
        for (int i = 0; i < links.length; i++) {
            CompleteActivity activity = open(red, null);
            waitForFeed(activity, 1);
            nextClick();
            // Template i sits at row 1 + i, after the picture row.
            PuzzleTestSupport.tap(list(activity), 1 + i);
            Intent link = nextStarted(activity);
            assertEquals(links[i], link.getDataString());
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            // The link names this app's package, so no other app can resolve it.
            assertEquals(activity.getPackageName(), link.getPackage());
        }

        // the remote switch picks the first camera
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit().putInt("eaViyux", 1).commit();
        CompleteActivity camera = open(red, null);
        waitForFeed(camera, 1);
        nextClick();
        PuzzleTestSupport.tap(list(camera), 1);
        assertEquals("xapplink://photoapp.example/takephoto", nextStarted(camera).getDataString());

        // "again" on a page of another feature makes another of that feature
        Statistic statistic = new Statistic();
        statistic.featureType = "sketch";
        // The statistic extra marks the page as made by the sketch feature. No feed wait is
        // needed, because tapRow only waits for row 0.
        CompleteActivity sketch = open(new Intent().putExtra("image_path", red).putExtra("extra_statistic", statistic));
        nextClick();
        tapRow(sketch, 0, R.id.complete_again);
        assertEquals("xapplink://photoapp.example/function_play?function=sketch&type=camera", nextStarted(sketch).getDataString());
    }

    @Test
    public void eventSixShowsThePictureWithoutWatermarkAndReloads() throws Exception {
        // Offline, the first load fails, so the error frame is up before the events arrive.
        setNetwork(false);
        CompleteActivity activity = open(writePhoto("red", Color.RED), writePhoto("blue", Color.BLUE));
        waitFor(() -> shown(activity.findViewById(R.id.iv_error_loading)));
        setNetwork(true);

        // Event 5 leaves the saved red picture in place.
        AppEventBus.post(new AppEventBus.Event<Void>(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, pictureColor(activity));

        // Event 6 swaps in the blue watermark-free copy and reloads the feed, which now succeeds
        // and hides the error frame.
        AppEventBus.post(new AppEventBus.Event<Void>(6));
        waitForFeed(activity, 1);
        assertFalse(shown(activity.findViewById(R.id.iv_error_loading)));
        assertEquals(Color.BLUE, pictureColor(activity));
    }

    @Test
    public void aMissingImagePathLeavesThePictureOutAndSharesNothing() throws Exception {
        // Without an image path there is no picture row, so the feed is 8 templates plus the
        // closing row.
        CompleteActivity activity = open(new Intent());
        waitForFeed(activity, 0);
        activity.findViewById(R.id.iv_complete_share).performClick();
        // Nothing is shared; the screen only shows a notice.
        assertNull(nextStarted(activity));
        assertEquals(activity.getString(R.string.complete_share_none), ShadowToast.getTextOfLatestToast());
    }
}
