/*
 * Exercises the video editor fragment as its callers host it. setUp writes a five-byte file and
 * registers 1080x1920 metadata for its uri. It then creates the fragment through newInstance,
 * commits it and reports a 720x1280 surface, which starts loading. Later tests drive the buttons
 * and spinner and inspect the engine's transformation, the edit filter and the processor. Loading
 * and saving run through the fragment's shared executor, so tests either poll, idle the main
 * looper or wait on that executor.
 */
package app.dramevio.ui.edit.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dramevio.R;
import app.dramevio.model.Video;
import app.dramevio.ui.engine.Transform;

/** The video editor, hosted as its callers host it, against the video engine's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity activity;
    private VideoEditFragment fragment;
    private Uri uri;

    @Before
    public void setUp() throws Exception {
        // Five known bytes let the save test compare the copied output byte for byte.
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4, 5});
        uri = Uri.fromFile(video);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DataSource source = DataSource.toDataSource(activity, uri);
        // The shadow retriever reports these sizes for this uri; they become the transformation's
        // videoSize.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1920");
        fragment = VideoEditFragment.Companion.newInstance(new Video(uri));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextureView textureView = fragment.requireView().findViewById(R.id.texture_view);
        // Loading runs off the main thread, so the loop polls for playback up to 200 times, 10 ms
        // apart, which is about two seconds.
        fragment.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        for (int i = 0; i < 200 && !fragment.drameVio.playing; i++) Thread.sleep(10);
        assertSame(fragment, textureView.getSurfaceTextureListener());
    }

    private void click(int id) {
        fragment.requireView().findViewById(id).performClick();
    }

    @Test
    public void previewLoadsTheVideoMutedWithItsSizes() {
        assertTrue(fragment.drameVio.muted);
        assertEquals(new Size(1080, 1920), fragment.transformation.videoSize);
        assertEquals(new Size(720, 1280), fragment.transformation.viewSize);
        assertSame(fragment.transformation, fragment.drameVio.transformation);
        assertTrue(fragment.mp4EditFilter.created);
        // Before any spinner choice, the filter's aspect is 0.
        assertEquals(0f, fragment.mp4EditFilter.getConfig().aspect, 0f);
    }

    @Test
    public void rotateStepsByNinetyAndWraps() {
        // Each tap adds 90 degrees. One tap gives 90 and three give 270; the fourth reaches 360
        // and wraps back to 0.
        click(R.id.rotation_button);
        assertEquals(90, fragment.drameVio.transformation.rotation);
        click(R.id.rotation_button);
        click(R.id.rotation_button);
        assertEquals(270, fragment.drameVio.transformation.rotation);
        click(R.id.rotation_button);
        assertEquals(0, fragment.drameVio.transformation.rotation);
    }

    @Test
    public void flipCyclesThroughItsThreeModes() {
        // Three taps step the flip value through 2002, 2003 and back to 2001, a cycle of three.
        click(R.id.flip_button);
        assertEquals(2002, fragment.drameVio.transformation.flip);
        click(R.id.flip_button);
        assertEquals(2003, fragment.drameVio.transformation.flip);
        click(R.id.flip_button);
        assertEquals(2001, fragment.drameVio.transformation.flip);
    }

    @Test
    public void cropTakesATopLeftSquareOfTheWidth() {
        click(R.id.crop_button);
        Transform.Crop crop = fragment.drameVio.transformation.crop;
        // For a 1080x1920 video the square's side is the width, 1080. So right is 1 and bottom is
        // 1080 / 1920 = 0.5625, measured from the top-left corner, and the output is 1080x1080.
        assertArrayEquals(new float[]{0f, 0f, 1f, 0.5625f}, new float[]{crop.left, crop.top, crop.right, crop.bottom}, 0f);
        assertEquals(new Size(1080, 1080), fragment.drameVio.transformation.outputSize);
    }

    @Test
    public void aspectFollowsTheSpinner() {
        android.widget.Spinner spinner = fragment.requireView().findViewById(R.id.spinner);
        // Spinner selection is reported through the main looper, so it must be idled before the
        // filter shows aspect 1.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, fragment.mp4EditFilter.getConfig().aspect, 0f);
    }

    @Test
    public void saveCopiesTheVideoWithItsRotationAndClosesTheDialog() throws Exception {
        click(R.id.rotation_button);
        click(R.id.save_button);
        // The progress dialog is open, and the processor already holds the source uri and the
        // 90-degree rotation, before the main looper runs the completion.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(uri, fragment.mp4Processor.input);
        assertEquals(90, fragment.mp4Processor.rotation);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The output is found by its video_ prefix in the files directory. Exactly one such file
        // must exist, holding the five source bytes unchanged.
        File[] saved = activity.getFilesDir().listFiles((dir, name) -> name.startsWith("video_"));
        assertEquals(1, saved.length);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void aSaveThatCannotStartClosesTheDialog() {
        // With the source file deleted the save cannot start, yet the dialog it opened must not
        // stay showing.
        assertTrue(new File(uri.getPath()).delete());
        click(R.id.save_button);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLoadQueuedBeforeTheUserLeavesStillRuns() throws Exception {
        // The latch task keeps the executor busy, so the load queued by the second surface
        // callback waits behind it. The fragment is removed before that load can run.
        CountDownLatch busy = new CountDownLatch(1);
        VideoEditFragment.executor.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        fragment.onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        busy.countDown();
        // get waits at most five seconds for the no-op and throws TimeoutException otherwise.
        // Playback must then be on even though the fragment has left.
        VideoEditFragment.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        assertTrue(fragment.drameVio.playing);
    }
}
