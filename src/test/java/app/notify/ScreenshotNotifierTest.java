/*
 * Tests ScreenshotNotifier's three jobs. First, spotting a new screenshot and showing a popup that
 * opens the editor. Second, posting notices whose tap intents open the editor, the preview or the
 * splash screen. Third, logging a gallery report at most once per day. Pictures are inserted into
 * the shadow MediaStore stamped with the shadow clock. The notifier singleton and the settings
 * preferences are cleared around each test so no test sees another's context.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talleno.cameraaccts.R;

import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import app.common.main.util.media.MediaImage;
import app.common.main.util.media.EditRequest;
import app.core.camera.settings.SettingsStore;
import app.core.main.module.task.MessageDispatcher;
import app.core.main.module.helper.NotificationPoster;
import app.webview.bootstrap.ShareConfig;
import solsaTia.EditorActivity;
import solsaTia.PreviewActivity;
import solsaTia.ScreenshotPopup;
import solsaTia.SplashActivity;

/** New screenshots and the notifier's notices: what each opens, and the gallery report's interval. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotNotifierTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshSingletons() {
        // The notifier and the settings keep the context of the test that made them.
        ScreenshotNotifier.instance = null;
        SettingsStore.INSTANCE.prefs = null;
    }

    /**
     * Inserts one picture row in the given album, writes a 60x120 single-colour PNG as its
     * content, and returns the file path the provider records in the DATA column. That path is
     * what the notifier passes on.
     */
    private String insertPicture(String album) throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The album is the first folder of the relative path.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, album + "/");
        // the app's clock, which the test advances
        values.put(MediaStore.Images.Media.DATE_ADDED, ShadowSystem.currentTimeMillis() / 1000);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap picture = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3F51B5);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void aNewScreenshotShowsThePopupWhichOpensTheEditor() throws Exception {
        SettingsStore.getInstance().setScreenshotsEnabled(true);
        insertPicture("Camera");
        // A Camera picture comes first, so the popup's path proves only the Screenshots album is
        // picked up.
        String path = insertPicture("Screenshots");

        ScreenshotNotifier.getInstance().checkScreenshots(Looper.getMainLooper());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenshotPopup.class.getName(), popup.getComponent().getClassName());
        assertEquals(path, popup.getStringExtra("path"));

        // The popup is built from the very intent the notifier started, so it receives the same
        // path extra.
        ActivityController<ScreenshotPopup> controller = Robolectric.buildActivity(ScreenshotPopup.class, popup).setup();
        ScreenshotPopup shown = controller.get();
        assertNotNull(((ImageView) shown.findViewById(R.id.screenshot_image)).getDrawable());
        shown.findViewById(R.id.screenshot_image).performClick();
        Intent editor = shadowOf(shown).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        // Tapping the image forwards the screenshot path as the EditRequest's photo and finishes
        // the popup.
        assertEquals(path, ((EditRequest) editor.getSerializableExtra("edit_request")).photo);
        assertTrue(shown.isFinishing());

        // the closed popup resumes the watch: the next check, with the app in the background, finds a second screenshot
        controller.pause().stop().destroy();
        insertPicture("Screenshots");
        // The background check runs on the worker looper. Idling it, then advancing the main
        // looper by the dispatcher delay, then idling it again lets the delayed check post and
        // run.
        Looper worker = WorkerThread.getInstance().getLooper();
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idleFor(MessageDispatcher.DELAY_MS, TimeUnit.MILLISECONDS);
        shadowOf(worker).idle();
        popup = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenshotPopup.class.getName(), popup.getComponent().getClassName());
    }

    /**
     * Every notice is posted under NotificationPoster.ID, so each call reads the one most recently
     * posted and returns the intent its tap would send.
     */
    private Intent tapOfNotice() {
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        Notification notice = shadowOf(manager).getNotification(NotificationPoster.ID);
        return shadowOf(notice.contentIntent).getSavedIntent();
    }

    @Test
    public void eachNoticeOpensItsScreen() {
        // One photo is enough; its path and album feed the notices' extras.
        List<MediaImage> photos = Collections.singletonList(new MediaImage("/sdcard/DCIM/a.jpg", "Camera", new Date()));
        ScreenshotNotifier notifier = ScreenshotNotifier.getInstance();

        notifier.showNewPhotoNotification(app, photos, "New photos", "Edit them");
        Intent tap = tapOfNotice();
        assertEquals(EditorActivity.class.getName(), tap.getComponent().getClassName());
        EditRequest request = (EditRequest) tap.getSerializableExtra("edit_request");
        // The new-photo notice marks its EditRequest as coming from newphoto and carries the
        // notice title.
        assertEquals("newphoto", request.from);
        assertEquals("New photos", request.title);

        notifier.showGalleryNotification(app, photos, "Your photos", "See them");
        tap = tapOfNotice();
        assertEquals(PreviewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/a.jpg", tap.getStringExtra("path"));
        // The gallery notice opens the preview for the first photo's path with share source
        // inbackground.
        assertEquals("inbackground", ((ShareConfig) tap.getSerializableExtra("share_config")).source);

        notifier.showOperateNotification(app, "https://127.0.0.1/page", null, "News", "Read it");
        tap = tapOfNotice();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // The operate notice opens the splash screen tagged operate, with the title and URL as
        // extras.
        assertEquals("operate", tap.getStringExtra("notification_extra_tag"));
        assertEquals("News", tap.getStringExtra("extra_title"));
        assertEquals("https://127.0.0.1/page", tap.getStringExtra("extra_url"));
    }

    @Test
    public void theGalleryReportRunsOncePerInterval() throws Exception {
        insertPicture("Camera");
        ScreenshotNotifier notifier = ScreenshotNotifier.getInstance();
        // The second call in the same interval must log nothing, so exactly one AppEvents entry
        // exists.
        notifier.uploadGalleryIfDue();
        notifier.uploadGalleryIfDue();
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("AppEvents");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).msg.startsWith("67273845 "));
        // The count matches the single picture inserted above.
        assertTrue(reports.get(0).msg.contains("pic_count_l=1"));

        // A day later it is due again.
        notifier.saveLastUploadGalleryTime(System.currentTimeMillis() - 86_401_000L);
        notifier.uploadGalleryIfDue();
        assertEquals(2, ShadowLog.getLogsForTag("AppEvents").size());
    }
}
