/*
 * Tests extracting a 7z archive through ExtractTask with a CallbackResult that collects finished
 * tasks. A real one-entry archive built with Commons Compress is expected to extract before start
 * returns, with nothing left pending. A file that is not an archive leaves work pending on the
 * main scope until the main looper is idled. Once that runs, the task is reported ended and
 * nothing is pending.
 */
package app.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScopeKt;

/** 7z extraction: a real archive is extracted; a broken one reaches onError and its cleanup. */
@RunWith(RobolectricTestRunner.class)
public class ExtractTaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ExtractTask> ended = new ArrayList<>();
    /**
     * Each finished task is added to ended. pending() exposes work queued on the main scope that
     * has not run yet.
     */
    private final CallbackResult callback = new CallbackResult(ended::add, CoroutineScopeKt.MainScope());

    @Test
    public void extractsTheArchiveAndReportsTheEnd() throws Exception {
        File archive = folder.newFile("stickers.7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            // The entry name "pack/cat.json" places the extracted file in a subfolder, which the
            // read below must follow.
            SevenZArchiveEntry entry = out.createArchiveEntry(folder.newFile("cat.json"), "pack/cat.json");
            out.putArchiveEntry(entry);
            out.write("{\"name\":\"cat\"}".getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        File outDir = new File(folder.getRoot(), "out");
        ExtractTask task = new ExtractTask("stickers", archive, outDir);
        task.start(callback);
        // The file is read as soon as start returns, with no idle, so a successful extraction and
        // its end report are expected to be complete by then.
        assertEquals("{\"name\":\"cat\"}", new String(Files.readAllBytes(new File(outDir, "pack/cat.json").toPath()), StandardCharsets.UTF_8));
        assertEquals(List.of(task), ended);
        assertTrue(callback.pending().isEmpty());
    }

    @Test
    public void aBrokenArchiveIsCleanedUp() throws Exception {
        File archive = folder.newFile("broken.7z");
        // Plain text, so there is no valid 7z signature.
        Files.write(archive.toPath(), "not a 7z archive".getBytes(StandardCharsets.UTF_8));
        ExtractTask task = new ExtractTask("broken", archive, new File(folder.getRoot(), "out"));
        task.start(callback);
        // On failure, the cleanup stays pending until the main looper runs it. Only then is the
        // task in ended and pending empty.
        assertFalse(callback.pending().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(task), ended);
        assertTrue(callback.pending().isEmpty());
    }
}
