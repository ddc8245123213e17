/*
 * Runs LimpidViewModel end to end against a local FaceServer whose URL is put in the "tricks.host"
 * system property before each test. Each test first writes a 30x20 green PNG. It uploads it with
 * uploadFile, waits for the upload LiveData, then polls with getChangeResult and reads
 * getResultUrl. The main test goes on to save the result to the cache and then to the gallery,
 * calling the suspend functions through runBlocking. All waiting idles the main looper in a loop,
 * so values posted to it are delivered while the test waits.
 */
package app.photo.camera.editor.limpid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.photo.camera.editor.utils.EventBus;
import face.server.FaceServer;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;

/** Photo clarity: upload, poll, save to the cache and to the gallery, against the face server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LimpidViewModelTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FaceServer server;
    private File photo;
    private final LimpidViewModel model = new LimpidViewModel();

    @Before
    public void setUp() throws Exception {
        server = FaceServer.start();
        // The property holds the running server's own URL for the model to reach; tearDown clears
        // it so no later test sees a stopped server's address.
        System.setProperty("tricks.host", server.url());
        photo = new File(app.getFilesDir(), "blurry.png");
        // The photo is 30 pixels wide, so the width check of 60 later proves the saved image is
        // the server's result and not a copy of this one.
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("tricks.host");
    }

    /**
     * Tries up to 1500 times with a 10 ms sleep, about 15 seconds in all, idling the main looper
     * each round so pending posts run; if the condition still fails it asserts with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The pair holds the task id and a status code; the wait ends as soon as the LiveData holds
     * any non-null pair.
     */
    private Pair<String, Integer> upload() throws InterruptedException {
        model.uploadFile(photo.getPath());
        await(() -> model.getUploadResult().getValue() != null);
        return model.getUploadResult().getValue();
    }

    /**
     * A flag set by an observer is used instead of a non-null check, because a failed poll leaves
     * the URL null, as in the 409 case. The observer is attached to the model passed in, so a
     * fresh model gets its own flag.
     */
    private static String poll(LimpidViewModel model, String id) throws InterruptedException {
        boolean[] posted = {false};
        model.getResultUrl().observeForever(value -> posted[0] = true);
        model.getChangeResult(id);
        await(() -> posted[0]);
        return model.getResultUrl().getValue();
    }

    @Test
    public void clearerPhotoGoesToTheGalleryAndItsEventIsPosted() throws Exception {
        model.saveOriginalImageToCache(photo.getPath());
        Pair<String, Integer> uploaded = upload();
        assertEquals(Integer.valueOf(0), uploaded.getSecond());
        // With one pending poll the server answers the first result request as not ready, so the
        // model must ask again; that makes the count of two result calls below.
        server.setPendingPolls(1);
        String url = poll(model, uploaded.getFirst());
        assertTrue(url, url.startsWith(server.url() + "images/"));
        assertEquals(2, server.calls().stream().filter(c -> c.endsWith("record/result")).count());

        // runBlocking hands the continuation to the suspend function from Java, and the lambda's
        // return value becomes the Boolean result.
        boolean saved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> model.saveLimpidImageToCache(url, cont));
        assertTrue(saved);
        // the server's repair doubles the photo's size
        assertEquals(60, BitmapFactory.decodeFile(model.getSavedPath()).getWidth());
        // The cached original path may only be set some time after the call, so this waits for it
        // to be non-empty before comparing its bytes with the source photo.
        await(() -> !model.getCachedOriginalPath().isEmpty());
        assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), java.nio.file.Files.readAllBytes(new File(model.getCachedOriginalPath()).toPath()));

        // The listener is on the singleton bus only around the gallery save, and the finally block
        // removes it even if the save throws.
        List<Object> events = new ArrayList<>();
        Function1<Object, Unit> listener = e -> {
            events.add(e);
            return Unit.INSTANCE;
        };
        EventBus.INSTANCE.register(listener);
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> model.saveLimpidImageToSystemGallery(cont));
        } finally {
            EventBus.INSTANCE.unregister(listener);
        }
        // The first event has type 4, with the source photo's path at index 0 and the gallery
        // file's path at index 1.
        EventBus.Event event = (EventBus.Event) events.get(0);
        assertEquals(4, event.getType());
        assertEquals(photo.getPath(), event.getPaths()[0]);
        File gallery = new File(event.getPaths()[1]);
        assertEquals(60, BitmapFactory.decodeFile(gallery.getPath()).getWidth());
        // The latest broadcast must be the media scan for the gallery file, so the new image gets
        // indexed.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(gallery), scan.getData());
    }

    @Test
    public void uploadErrorGivesNoIdAndTheServersCode() throws Exception {
        // After failWith(503) the upload yields a pair with a null id and the server's 503 code.
        server.failWith(503);
        Pair<String, Integer> uploaded = upload();
        assertNull(uploaded.getFirst());
        assertEquals(Integer.valueOf(503), uploaded.getSecond());
    }

    @Test
    public void pollStopsAtOnceOn409And410() throws Exception {
        String id = upload().getFirst();
        // Each test has its own server, so a count of one result call shows that a 409 ends
        // polling after the first reply.
        server.failWith(409);
        assertNull(poll(model, id));
        assertEquals(1, server.calls().stream().filter(c -> c.endsWith("record/result")).count());

        // A fresh model polls an unknown id here; the single extra result call, making two in all,
        // shows this answer also ends polling at once.
        server.failWith(0);
        assertNull(poll(new LimpidViewModel(), "unknown"));
        assertEquals(2, server.calls().stream().filter(c -> c.endsWith("record/result")).count());
    }
}
