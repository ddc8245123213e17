/*
 * Robolectric tests of the photo editor, each reaching it the way a user would, from a tool on the
 * home screen. openFromHome taps the tool, checks the path of the started link, resolves it to the
 * editor and builds that activity. pick answers the editor's photo picker with a media-store URI,
 * or with no data at all. Test photos are 120×80 halves built in memory and stored through the
 * media store, optionally as a JPEG whose EXIF asks for a quarter turn. save taps save and decodes
 * the photo the preview screen is started on; assertColor allows 40 per channel to absorb JPEG and
 * filter loss.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import app.common.main.util.media.EditRequest;
import app.view.cache.frames.data.border.slice.FrameSpec;
import app.privacy.ViewIds;

/** The photo editor, opened from the home screen's tools: the photo is picked, edited with the tool and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The order of the home banner's cards; a tool's index here is its offset within one cycle of
     * six pages.
     */
    private static final List<String> CARDS = Arrays.asList("sticker", "filter", "rotation", "graffiti", "blur", "mosaic");

    /** Taps the tool on the home screen and opens the screen its link resolves to. */
    private EditorActivity openFromHome(String tool) {
        CameraActivity home = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        // Beauty and compare have their own buttons on the home screen; every other tool is a
        // banner card.
        if (tool.equals("beauty")) home.findViewById(ViewIds.beautifulFrame).performClick();
        else if (tool.equals("compare")) home.findViewById(ViewIds.compare).performClick();
        else {
            ViewPager2 pager = (ViewPager2) ((BannerViewPager) home.findViewById(ViewIds.banner_view)).getChildAt(0);
            // The banner repeats its six cards. Subtracting current % 6 finds the start of the
            // current cycle, and the tool's index is added to it; from item 501, blur (index 4)
            // gives 501 − 3 + 4 = 502. Passing false jumps there without animation.
            pager.setCurrentItem(pager.getCurrentItem() - pager.getCurrentItem() % 6 + CARDS.indexOf(tool), false);
            idle();
            // ViewPager2 keeps its pages in an internal RecyclerView, its first child, whose
            // layout manager returns the card at the current position.
            RecyclerView list = (RecyclerView) pager.getChildAt(0);
            list.getLayoutManager().findViewByPosition(pager.getCurrentItem()).findViewById(ViewIds.image_parent).performClick();
        }
        // The card starts its link through the application, so the intent is read from the
        // application's shadow.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("/" + tool, link.getData().getPath());
        // Resolving through the package manager checks that the manifest's intent filters route
        // this link to the editor.
        link.setComponent(link.resolveActivity(app.getPackageManager()));
        assertEquals(EditorActivity.class.getName(), link.getComponent().getClassName());
        return Robolectric.buildActivity(EditorActivity.class, link).setup().get();
    }

    /** Answers the editor's photo picker with the photo. */
    private static void pick(EditorActivity editor, Uri photo) {
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.intent.getData());
        // A null photo sends RESULT_OK with no data, the case that closes the editor.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, photo == null ? null : new Intent().setData(photo));
        idle();
    }

    /** Saves the edit: the preview opens on the photo saved in the media store, which is returned. */
    private Bitmap save(EditorActivity editor) throws Exception {
        editor.findViewById(R.id.editor_save).performClick();
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Saving also finishes the editor.
        assertTrue(editor.isFinishing());
        // The preview receives the saved photo as a content URI string in the media store.
        Uri saved = Uri.parse(preview.getStringExtra("path"));
        assertEquals(MediaStore.AUTHORITY, saved.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(saved)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static View toolView(EditorActivity editor) {
        // The active tool's view is the container's first child; it is null when no tool was
        // loaded.
        return ((ViewGroup) editor.findViewById(R.id.editor_container)).getChildAt(0);
    }

    /** A 120×80 photo in the media store, top half one colour and bottom half another. */
    static Uri insertPhoto(int top, int bottom) throws Exception {
        Bitmap photo = halves(top, bottom);
        return insert(out -> photo.compress(Bitmap.CompressFormat.PNG, 100, out));
    }

    private static Bitmap halves(int top, int bottom) {
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // The whole bitmap is filled with the bottom colour, then rows 0 to 39 are painted with
        // the top colour.
        photo.eraseColor(bottom);
        for (int y = 0; y < 40; y++) for (int x = 0; x < 120; x++) photo.setPixel(x, y, top);
        return photo;
    }

    /** The 120×80 photo as a phone camera held upright writes it: a JPEG whose EXIF says to turn it a quarter clockwise. */
    static Uri insertTurnedPhoto(int top, int bottom) throws Exception {
        File jpeg = File.createTempFile("turned", ".jpg");
        try (OutputStream out = new FileOutputStream(jpeg)) {
            halves(top, bottom).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added to the finished JPEG in place; saveAttributes rewrites the
        // file. Turned a quarter clockwise, the photo stands 80×120 with its top half on the
        // right.
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The bytes are copied unchanged, so the EXIF tag reaches the media store intact.
        return insert(out -> out.write(Files.readAllBytes(jpeg.toPath())));
    }

    interface Content {
        void write(OutputStream out) throws Exception;
    }

    static Uri insert(Content content) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The URI from insert is written through the resolver, and the stream closes before the
        // URI is handed out.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            content.write(out);
        }
        return uri;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertColor(int expected, int actual) {
        // Each channel must differ by less than 40; the hex of the actual colour is the failure
        // message.
        int tolerance = 40;
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) < tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < tolerance);
    }

    /**
     * Neither colour is pure, so a filter that keeps only one channel would still show a
     * difference.
     */
    private static final int RED = Color.rgb(220, 20, 20);
    private static final int BLUE = Color.rgb(20, 20, 220);

    @Test
    public void rotationCropsToTheRatioAndFlips() throws Exception {
        EditorActivity editor = openFromHome("rotation");
        pick(editor, insertPhoto(RED, BLUE));
        editor.findViewById(R.id.button11).performClick();
        ((RadioGroup) editor.findViewById(R.id.radioGroup)).check(R.id.radioRotation);
        // Switching the radio group to rotation hides the crop controls.
        assertEquals(View.GONE, editor.findViewById(R.id.layoutCrop).getVisibility());
        // Flipping upside down moves the blue bottom half to the top and the red top half to the
        // bottom.
        editor.findViewById(R.id.ratationUpdown).performClick();
        Bitmap saved = save(editor);
        // The square result shows the chosen ratio cropped the 120×80 photo to 80×80.
        assertEquals(80, saved.getWidth());
        assertEquals(80, saved.getHeight());
        assertColor(BLUE, saved.getPixel(40, 10));
        assertColor(RED, saved.getPixel(40, 70));
    }

    @Test
    public void anExifTurnedPhotoOpensUprightInEachToolAndTheRotationToolTurnsItOnce() throws Exception {
        EditorActivity editor = openFromHome("mosaic");
        pick(editor, insertTurnedPhoto(RED, BLUE));
        Bitmap saved = save(editor);
        // The mosaic tool saves the photo upright, 80×120, with its red top half now on the right.
        assertEquals(80, saved.getWidth());
        assertEquals(120, saved.getHeight());
        assertColor(BLUE, saved.getPixel(10, 60));
        assertColor(RED, saved.getPixel(70, 60));

        editor = openFromHome("rotation");
        pick(editor, insertTurnedPhoto(RED, BLUE));
        saved = save(editor);
        assertEquals(80, saved.getWidth());
        assertEquals(120, saved.getHeight());
        // The rotation tool applies the EXIF turn once, so the red half is still on the right and
        // not turned a second time.
        assertColor(RED, saved.getPixel(70, 60));
    }

    @Test
    public void beautyDrawsTheFrameAroundThePhoto() throws Exception {
        EditorActivity editor = openFromHome("beauty");
        pick(editor, insertPhoto(RED, RED));
        NinePatchView frame = (NinePatchView) toolView(editor);
        // The frame's eight slices are cut asynchronously, so drawing waits until all eight exist
        // and rendering has stopped.
        PuzzleTestSupport.waitFor(() -> frame.slices.size() == 8 && !frame.rendering);
        // The screen draws the frame, which composes it; placed away from its parent's origin, the
        // view still fits it from its own left edge (the frame's 26 px are 48 on this screen).
        frame.layout(40, 30, 360, 430);
        Bitmap screen = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(screen));
        assertColor(Color.rgb(0xD4, 0x8A, 0x3C), screen.getPixel(18, 200));
        Bitmap saved = save(editor);
        // The 30 px frame is scaled to the photo's shorter side (80 / 30): 10 px of frame become 26 on each side.
        assertEquals(173, saved.getWidth());
        assertEquals(133, saved.getHeight());
        // x = 10 lies in the left border; x = 86 lies well inside the photo, which starts about 26
        // px in.
        assertColor(Color.rgb(0xD4, 0x8A, 0x3C), saved.getPixel(10, 66));
        assertColor(RED, saved.getPixel(86, 66));
    }

    @Test
    public void aFrameSetBeforeThePhotoDrawsWithoutCrashing() throws Exception {
        // The frame is given before any photo, and its slices must still be cut and drawn.
        NinePatchView frame = new NinePatchView(app, null);
        int[] sides = {10, 10, 10, 10};
        frame.setFrame(new FrameSpec(1, BitmapFactory.decodeResource(app.getResources(), R.drawable.editor_frame),
                null, sides, sides, sides));
        PuzzleTestSupport.waitFor(() -> frame.slices.size() == 8 && !frame.rendering);
        frame.layout(0, 0, 320, 400);
        frame.draw(new Canvas(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888)));
        // With no photo there is nothing to compose, so no bitmap is returned.
        assertNull(frame.takeComposedBitmap());
    }

    @Test
    public void filterMakesThePhotoBlackAndWhite() throws Exception {
        EditorActivity editor = openFromHome("filter");
        pick(editor, insertPhoto(RED, BLUE));
        Bitmap saved = save(editor);
        int pixel = saved.getPixel(60, 20);
        // Grey means equal channels, so the pixel is compared with a grey built from its own red
        // channel.
        assertColor(Color.rgb(Color.red(pixel), Color.red(pixel), Color.red(pixel)), pixel);
        // Red and blue have different luminance, so the two halves must stay apart after the
        // filter.
        assertNotEquals(saved.getPixel(60, 20), saved.getPixel(60, 60));
    }

    @Test
    public void graffitiDrawsTheFingersStrokeOnThePhoto() throws Exception {
        EditorActivity editor = openFromHome("graffiti");
        pick(editor, insertPhoto(Color.WHITE, Color.WHITE));
        ImageView view = (ImageView) toolView(editor);
        // The stroke across the photo's middle, given in the view's coordinates.
        float[] stroke = {10, 40, 110, 40};
        // The image matrix maps the photo's coordinates to the view's, so the stroke runs along
        // the photo's middle row, y = 40, from x = 10 to x = 110.
        view.getImageMatrix().mapPoints(stroke);
        long now = SystemClock.uptimeMillis();
        // Down, one move and up make a single straight stroke; all three share one timestamp.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stroke[0], stroke[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, stroke[2], stroke[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stroke[2], stroke[3], 0));
        Bitmap saved = save(editor);
        // The middle of the stroke carries its colour, while the row at y = 10 stays white.
        assertColor(Color.rgb(0xFF, 0x3B, 0x30), saved.getPixel(60, 40));
        assertColor(Color.WHITE, saved.getPixel(60, 10));
    }

    @Test
    public void mosaicTurnsThePhotoIntoBlocks() throws Exception {
        EditorActivity editor = openFromHome("mosaic");
        // One-pixel stripes, black and white.
        pick(editor, insert(out -> {
            Bitmap stripes = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
            // Columns alternate black and white, one pixel wide.
            for (int x = 0; x < 120; x++) for (int y = 0; y < 80; y++) stripes.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }));
        Bitmap saved = save(editor);
        // 80 / 24 gives blocks of 3 px, each of one colour.
        for (int x = 30; x < 90; x += 3) assertColor(saved.getPixel(x, 40), saved.getPixel(x + 1, 40));
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        EditorActivity editor = openFromHome("compare");
        // Red leads green by 50 here; after enhancement the saved photo must lead by more than 65.
        int muted = Color.rgb(150, 100, 100);
        pick(editor, insertPhoto(muted, muted));
        ImageView view = (ImageView) toolView(editor);
        Bitmap enhanced = ((BitmapDrawable) view.getDrawable()).getBitmap();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // While the finger is down, the view shows the unenhanced photo.
        assertColor(muted, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(60, 40));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // Releasing puts back the very same enhanced bitmap object, not a recomputed copy.
        assertSame(enhanced, ((BitmapDrawable) view.getDrawable()).getBitmap());
        int saved = save(editor).getPixel(60, 40);
        assertTrue(Integer.toHexString(saved), Color.red(saved) - Color.green(saved) > 65);
    }

    @Test
    public void stickerPlacedOnThePhotoIsSaved() throws Exception {
        EditorActivity editor = openFromHome("sticker");
        pick(editor, insertPhoto(RED, BLUE));
        app.sticker.editor.StickerEditPanel panel = (app.sticker.editor.StickerEditPanel) toolView(editor);
        // The sticker list lives in the panel's tab view; child 1 is the sticker tapped.
        RecyclerView stickers = panel.tabView.findViewById(com.bramerel.edit.free.material.R.id.rv_material_list);
        stickers.getChildAt(1).performClick();
        Bitmap saved = save(editor);
        // The sticker covers the photo's centre, while the corner keeps the photo's red.
        assertColor(Color.parseColor("#1E88E5"), saved.getPixel(60, 40));
        assertColor(RED, saved.getPixel(5, 5));
    }

    @Test
    public void blurredPhotoIsSaved() throws Exception {
        EditorActivity editor = openFromHome("blur");
        pick(editor, insertPhoto(RED, BLUE));
        ((BlurToolPanel) toolView(editor)).selectType(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Bitmap saved = save(editor);
        // The top edge keeps its red, while y = 37, near the boundary at 40, mixes red and blue.
        assertColor(RED, saved.getPixel(60, 5));
        int edge = saved.getPixel(60, 37);
        assertTrue(Integer.toHexString(edge), Color.blue(edge) > 40 && Color.red(edge) > 40);
    }

    @Test
    public void selectPhotoPicksThePhotoForTheToolOfToWhere() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("xapplink://photoapp.example/select_photo?EnableCameraIcon=true&EDIT_MODE=1&toWhere=filter"))
                .setPackage(app.getPackageName());
        // The toWhere parameter names the tool, so this link opens the editor on the filter.
        link.setComponent(link.resolveActivity(app.getPackageManager()));
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, link).setup().get();
        pick(editor, insertPhoto(RED, RED));
        int shown = ((BitmapDrawable) ((ImageView) toolView(editor)).getDrawable()).getBitmap().getPixel(60, 40);
        // A black-and-white result has equal red and blue channels.
        assertEquals(Color.red(shown), Color.blue(shown));
    }

    @Test
    public void aRequestWithItsPhotoOpensTheToolWithoutThePicker() throws Exception {
        String path = PuzzleTestSupport.writePhoto("request", RED);
        EditRequest request = new EditRequest.Builder().setTool("filter").setPhoto(path).build();
        // The request already carries its photo, so the editor starts no picker.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                EditorActivity.launcher.createIntent(app, request)).setup().get();
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // The red photo in black and white: its luminance, 63.
        assertColor(Color.rgb(63, 63, 63), save(editor).getPixel(60, 40));
    }

    @Test
    public void noPickedPhotoClosesTheEditor() {
        EditorActivity editor = openFromHome("filter");
        pick(editor, null);
        assertTrue(editor.isFinishing());
        // No photo means no tool is added to the container.
        assertNull(toolView(editor));
    }

    @Test
    public void anUndecodablePhotoIsRefused() throws Exception {
        EditorActivity editor = openFromHome("filter");
        // These bytes decode to no image, so the editor shows its unreadable notice and closes.
        pick(editor, insert(out -> out.write("not a photo".getBytes())));
        assertEquals(app.getString(R.string.editor_photo_unreadable), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertNull(toolView(editor));
    }
}
