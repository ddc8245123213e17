/*
 * Runs MusicPhotoEditActivity under Robolectric against a local MusicServer holding two templates,
 * and checks loading, playback, picking the user's own song, muting, preview, save and the
 * server's failure cases. setUp resets ClickGuard's static last-tap time, starts the server,
 * publishes its URL through UrlConfig's system property, makes the shadow media player report a
 * one-second source, and writes the photo that open() hands to the activity. Tests poll with
 * await(), which pumps the main looper and sleeps between checks. They read analytics lines back
 * from ShadowLog through events(). tearDown stops the server and clears the property, so no test
 * sees another's server.
 */
package com.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talleno.cameraaccts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.common.core.data.config.UrlConfig;
import app.common.lib.module.helper.ClickGuard;
import app.music.MusicTemplate;
import app.music.camera_songs;
import core.ui.common.component.event.EventTracker;
import music.server.MusicServer;
import solsaTia.CameraActivity;
import solsaTia.PhotoAnimationView;

/** The music photo editor on a photo the test makes, against the template server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicPhotoEditActivityTest {

    /**
     * The three bodies differ in content, so assertArrayEquals can match a downloaded or copied
     * file to its exact source.
     */
    private static final byte[] RAIN = "rain music".getBytes();
    private static final byte[] SEA = "sea music, a little longer".getBytes();
    private static final byte[] SONG = "the user's own song".getBytes();

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicServer server;
    private File photo;
    /**
     * Set by open() and read by playing(), so playing() works only after open() has run.
     */
    private MusicPhotoEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // the click gate keeps its last tap in a static field, which outlives a test; Robolectric's clock does not
        Field lastTap = ClickGuard.class.getDeclaredField("last");
        // setAccessible lets the reflective write through whatever access modifier the field has.
        lastTap.setAccessible(true);
        // Storing minus one interval puts the last tap a full INTERVAL_MS before time zero, so the
        // first tap of each test clears the gate even while the clock still reads zero.
        lastTap.setLong(null, -ClickGuard.INTERVAL_MS);
        server = MusicServer.start();
        // Insertion order sets list order: the tests expect position 0 to be Rain (t1) and
        // position 1 to be Sea (t2).
        server.addTemplate("t1", "Rain", RAIN);
        server.addTemplate("t2", "Sea", SEA);
        // The editor loads from whatever URL this property holds when it starts, so it must be set
        // before open(); aFailedLoadShowsTheErrorAndReloadLoadsAgain swaps it to force a failure.
        System.setProperty(UrlConfig.MUSIC_SERVER_URL, server.url());
        // Robolectric's player plays any source for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A blank 40x30 ARGB bitmap saved as PNG; tests assert a drawable width of 40 to confirm
        // that the shown image was decoded from this file.
        photo = new File(app.getFilesDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        // Clearing the property keeps a dead server's URL from reaching the next test.
        System.clearProperty(UrlConfig.MUSIC_SERVER_URL);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling the main looper and sleeping 10 ms, which is about five
        // seconds plus the work of each round; the condition is checked before each round.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checks the condition once more, so a timeout fails with "timed out" and no assertion
        // runs against a half-finished state.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        // Keeps only each log item's message, in logged order, so tests can compare whole event
        // lines such as "click music_edit_page template 2".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventTracker.TAG)) events.add(item.msg);
        return events;
    }

    private MusicPhotoEditActivity open() {
        // A plain activity acts as the caller, so Companion.start builds its intent just as it
        // does in the app.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MusicPhotoEditActivity.Companion.start(caller, photo.getPath());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        shadowOf(caller).getNextStartedActivityForResult();
        // setup() takes the editor through create, start and resume, so its loading begins before
        // open() returns.
        activity = Robolectric.buildActivity(MusicPhotoEditActivity.class, intent).setup().get();
        return activity;
    }

    private File cached(String templateId) {
        // Where the editor is expected to cache a template's music: cacheDir/music/<templateId>,
        // for example cacheDir/music/t1.
        return new File(new File(app.getCacheDir(), "music"), templateId);
    }

    private boolean playing(String path) {
        ShadowMediaPlayer player = shadowOf(activity.mediaPlayer);
        // True only if the current player's data source is this exact path and the player is in
        // STARTED state; a prepared but unstarted player, or one playing another file, gives
        // false.
        return DataSource.toDataSource(path).equals(player.getDataSource()) && player.getState() == ShadowMediaPlayer.State.STARTED;
    }

    /** Opens the editor and waits for the first template's music to play. */
    private MusicPhotoEditActivity openPlaying() throws InterruptedException {
        open();
        await(() -> playing(cached("t1").getPath()));
        return activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /** Picks the user's own song through the audio picker. */
    private Intent pick() throws IOException {
        // R.id.b47 is the music button; tapping it starts the picker for a result, which the next
        // line reads back.
        click(R.id.b47);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The name has two dots: pickedMusicIsCopiedPlayedAndNamed expects the button to read
        // "song" for "song.v2.mp3", so the shown name is cut at the first dot, not the last.
        File song = new File(new File(app.getFilesDir(), "downloads"), "song.v2.mp3");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), SONG);
        // Delivers RESULT_OK with a file URI, the same way the picker would answer; the picker
        // intent is returned so tests can check its action and type.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        return picker.intent;
    }

    private ShadowActivity.IntentForResult openPreview() {
        click(R.id.a9k);
        // Returns null when the click gate holds the tap back, which previewOpensWhenTheGateAllows
        // relies on.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void opensWithThePhotoAndLoadsTheTemplates() throws InterruptedException {
        open();
        PhotoAnimationView photoView = activity.findViewById(R.id.a9b);
        RecyclerView list = activity.findViewById(R.id.amy);
        // Waits for both the two-template list and the decoded photo, because they arrive
        // independently.
        await(() -> list.getAdapter().getItemCount() == 2 && photoView.getDrawable() != null);
        assertEquals(40, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, activity.findViewById(com.filter.camera.lite.R.id.exception_layout).getVisibility());
        // Lets the RecyclerView lay out before view holder 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_track_name);
        assertEquals("Rain", first.getText().toString());
        assertTrue(events().contains("show music_edit_page"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndReloadLoadsAgain() throws IOException, InterruptedException {
        // Starting and then stopping a second server leaves a URL with nothing listening, so the
        // first load fails.
        MusicServer gone = MusicServer.start();
        System.setProperty(UrlConfig.MUSIC_SERVER_URL, gone.url());
        gone.stop();
        open();
        View reload = activity.findViewById(R.id.music_reload);
        await(reload::isShown);

        System.setProperty(UrlConfig.MUSIC_SERVER_URL, server.url());
        reload.performClick();
        // Right after the tap the reload button hides while exception_layout stays visible during
        // the new load; it turns GONE only once both templates have arrived.
        assertFalse(reload.isShown());
        assertEquals(View.VISIBLE, activity.findViewById(com.filter.camera.lite.R.id.exception_layout).getVisibility());
        RecyclerView list = activity.findViewById(R.id.amy);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(com.filter.camera.lite.R.id.exception_layout).getVisibility());
    }

    @Test
    public void choosingATemplatePlaysItsMusicLoopedOnThePhoto() throws Exception {
        openPlaying();
        RecyclerView list = activity.findViewById(R.id.amy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Position 1 is Sea; the event logged for it is "template 2", so event numbers are
        // one-based where list positions are zero-based.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> playing(cached("t2").getPath()));

        // The tap first downloads t2's music into the cache, and only then does it play from that
        // cached path.
        assertArrayEquals(SEA, Files.readAllBytes(cached("t2").toPath()));
        assertTrue(activity.mediaPlayer.isLooping());
        PhotoAnimationView photoView = activity.findViewById(R.id.a9b);
        assertEquals("Sea", photoView.getContentDescription());
        assertEquals(40, ((BitmapDrawable) photoView.getDrawable()).getBitmap().getWidth());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertTrue(events().contains("click music_edit_page template 2"));
    }

    @Test
    public void pickedMusicIsCopiedPlayedAndNamed() throws Exception {
        openPlaying();
        // pick() returns the picker intent, which is checked here to ask for any audio type
        // through ACTION_GET_CONTENT.
        Intent picker = pick();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("audio/*", picker.getType());

        // The song is copied into cacheDir/picked under its own name, and musicPath points at the
        // copy, not at the picked file.
        File copy = new File(new File(app.getCacheDir(), "picked"), "song.v2.mp3");
        assertEquals(copy.getPath(), activity.musicPath);
        assertArrayEquals(SONG, Files.readAllBytes(copy.toPath()));
        assertEquals("song", text(R.id.b47).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.a10).getVisibility());
        // With a song picked, the clear button a10 shows and the label's right padding becomes
        // R.dimen.ej.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.ej), text(R.id.b47).getPaddingRight());
        await(() -> shadowOf(activity.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(activity.mediaPlayer.isLooping());
        assertTrue(events().contains("click music_edit_page upload"));
    }

    @Test
    public void pickingAgainCountsAsUploadAgain() throws Exception {
        openPlaying();
        pick();
        // The first pick logs "upload" only; "upload_again" appears only after a second pick.
        assertFalse(events().contains("click music_edit_page upload_again"));
        pick();
        assertTrue(events().contains("click music_edit_page upload_again"));
    }

    @Test
    public void clearGoesBackToTheTemplatesMusic() throws Exception {
        openPlaying();
        pick();
        click(R.id.a10);
        assertEquals(View.GONE, activity.findViewById(R.id.a10).getVisibility());
        assertNull(activity.musicPath);
        assertEquals(app.getString(R.string.ajm), text(R.id.b47).getText().toString());
        // Clearing restores equal left and right padding, undoing the wider right padding set when
        // a song was picked.
        assertEquals(text(R.id.b47).getPaddingLeft(), text(R.id.b47).getPaddingRight());
        await(() -> playing(cached("t1").getPath()));
        assertTrue(events().contains("click music_edit_page upload_delete"));
    }

    @Test
    public void clearAfterAPreviewOfPickedMusicGoesBackToTheTemplatesMusic() throws Exception {
        openPlaying();
        pick();
        // A preview opened after a pick carries the picked copy's path as its music URL; clearing
        // afterwards must still return to t1's music.
        MusicTemplate previewed = (MusicTemplate) openPreview().intent.getSerializableExtra(camera_songs.EXTRA_TEMPLATE);
        assertEquals(activity.musicPath, previewed.getMusicUrl());
        click(R.id.a10);
        await(() -> playing(cached("t1").getPath()));
    }

    @Test
    public void musicThatCannotPlayFallsBackToTheTemplate() throws Exception {
        openPlaying();
        pick();
        // The error callback with what 1 and extra 0 is delivered to the editor's player as if the
        // picked file failed to play.
        shadowOf(activity.mediaPlayer).invokeErrorListener(1, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.a10).getVisibility());
        // On failure the editor drops the picked song: it hides the clear button, toasts
        // R.string.a5p and goes back to t1's music.
        assertEquals(app.getString(R.string.a5p), ShadowToast.getTextOfLatestToast());
        await(() -> playing(cached("t1").getPath()));
    }

    @Test
    public void muteTogglesVolumeIconAndText() throws Exception {
        openPlaying();
        TextView mute = text(R.id.b40);
        click(R.id.b40);
        assertEquals(app.getString(R.string.a5t), mute.getText().toString());
        assertEquals(R.drawable.aiw, shadowOf(mute.getCompoundDrawables()[0]).getCreatedFromResId());
        // Muting sets the player's volume to 0, and the "mute" event is not logged on this first
        // tap.
        assertEquals(0f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0f);
        assertFalse(events().contains("click music_edit_page mute"));

        click(R.id.b40);
        assertEquals(app.getString(R.string.a5s), mute.getText().toString());
        assertEquals(R.drawable.aix, shadowOf(mute.getCompoundDrawables()[0]).getCreatedFromResId());
        // The second tap restores volume 1 and the other text and icon; only now does "click
        // music_edit_page mute" appear.
        assertEquals(1f, shadowOf(activity.mediaPlayer).getLeftVolume(), 0f);
        assertTrue(events().contains("click music_edit_page mute"));
    }

    @Test
    public void previewOpensWhenTheGateAllows() throws Exception {
        openPlaying();
        ShadowActivity.IntentForResult preview = openPreview();
        assertEquals(camera_songs.class.getName(), preview.intent.getComponent().getClassName());
        // The preview starts for a result with request code 2; previewResultsGoHomeOrClose feeds
        // results back through that request.
        assertEquals(2, preview.requestCode);
        MusicTemplate template = (MusicTemplate) preview.intent.getSerializableExtra(camera_songs.EXTRA_TEMPLATE);
        assertEquals(photo.getPath(), template.getPhotoPath());
        assertEquals(cached("t1").getPath(), template.getMusicUrl());
        assertEquals("music_edit_page", preview.intent.getStringExtra(camera_songs.EXTRA_FROM));

        // a second tap right away is held back by the gate
        click(R.id.a9b);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // One second of clock time is enough for the gate to let the next tap through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        click(R.id.a9b);
        assertEquals(camera_songs.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(events().contains("click music_edit_page preview"));
        // Both the preview button and the photo tap log their own event.
        assertTrue(events().contains("click music_edit_page photo"));

        // the preview shows the photo and plays the template's music
        List<MediaPlayer> players = new ArrayList<>();
        // Records each player created from this point on, so players.get(0) is the first player
        // the preview screen makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        camera_songs screen = Robolectric.buildActivity(camera_songs.class, preview.intent).setup().get();
        // The preview's first content child is the ImageView that shows the photo.
        ImageView shown = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> shown.getDrawable() != null && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(cached("t1").getPath()), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isLooping());
    }

    @Test
    public void saveUploadsPhotoAndMusicBehindTheLoadingView() throws Exception {
        openPlaying();
        pick();
        // R.id.ft is save; the test picks a song first, so the upload carries the song and not the
        // template's music.
        click(R.id.ft);
        View loading = activity.findViewById(com.filter.camera.lite.R.id.loading_layout);
        assertTrue(loading.isShown());
        // While loading_layout is shown, back does not finish the editor, but it is still logged
        // as a back event.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(events().contains("click music_edit_page save 1"));

        await(() -> !loading.isShown());
        MusicServer.Upload upload = server.uploads().get(0);
        // The upload names template t1, because the picked song replaces only the music and the
        // selected template stays.
        assertEquals("t1", upload.template);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), upload.photo);
        assertArrayEquals(SONG, upload.music);
        assertEquals(app.getString(R.string.music_saved), ShadowToast.getTextOfLatestToast());

        click(R.id.zq);
        assertTrue(activity.isFinishing());
        // Two back events: one from onBackPressed during the save and one from the back button
        // R.id.zq.
        assertEquals(2, events().stream().filter("click music_edit_page back"::equals).count());
    }

    @Test
    public void previewResultsGoHomeOrClose() throws Exception {
        openPlaying();
        ShadowActivity.IntentForResult preview = openPreview();
        // RESULT_OK from the preview opens CameraActivity with CLEAR_TOP and REORDER_TO_FRONT, and
        // the editor stays open.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
        assertFalse(activity.isFinishing());

        // Result code 3 closes the editor instead.
        shadowOf(activity).receiveResult(preview.intent, 3, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedVersionIsSentToTheStore() throws Exception {
        // With a minimum version of 2 the server refuses the app's version, so the load fails, the
        // reload button shows, and a dialog offers an update.
        server.setMinimumVersion(2);
        open();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(activity.findViewById(R.id.music_reload).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The positive button opens a market: link for the app's own package through ACTION_VIEW.
        assertEquals("market://details?id=com.talleno.cameraaccts", store.getDataString());
    }

    @Test
    public void aTemplateWhoseMusicIsGoneLeavesTheList() throws Exception {
        // t3 has no music body, so downloading it fails when its row is tapped.
        server.addTemplate("t3", "Gone", null);
        openPlaying();
        RecyclerView list = activity.findViewById(R.id.amy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The failed template is removed, so the count falls from 3 back to 2 and a
        // music_template_failed toast shows.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(app.getString(R.string.music_template_failed), ShadowToast.getTextOfLatestToast());

        // the template still playing is highlighted and saved again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isSelected());
        assertTrue(playing(cached("t1").getPath()));
        click(R.id.ft);
        // Saving after the failure logs the same "save 1" event as in
        // saveUploadsPhotoAndMusicBehindTheLoadingView.
        assertTrue(events().contains("click music_edit_page save 1"));
    }
}
