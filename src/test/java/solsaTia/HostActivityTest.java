/*
 * Drives HostActivity through Robolectric. Most tests open one of its xapplink links, answer the
 * photo picker with a prepared PNG and poll the main looper until the expected fragment, image or
 * toast appears. setUp starts a FaceServer, passes its address through the tricks.host system
 * property and writes a 60x40 photo with a red left half and a blue right half. tearDown undoes
 * both and resets the static NativeAd.failLoads flag. Pixel checks on the shown bitmap separate a
 * blurred result, where colours mix at the seam, from an unlocked one with pure colours.
 * server.calls() confirms which endpoints were hit.
 */
package solsaTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.talleno.cameraaccts.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import ads.ui.drawable.nativead.AdActivity;
import ads.ui.drawable.nativead.NativeAd;
import app.ads.dialog.AdContainer;
import app.ads.dialog.FaceRect;
import app.ads.dialog.FaceScore;
import ads.watermark.fragment.FusionFragment;
import app.ads.watermark.fragment.PreviewFragment;
import app.common.camera.fragment.CartoonFragment;
import app.core.camera.feature.core.preview.ImageFragment;
import app.core.camera.feature.settings.ResultPage;
import app.feature.core.prediction.presenter.BabyPresenter;
import app.ui.base.ViewFragment;
import face.server.FaceServer;

/** The special effects host: a face trick from its link to its result, against the face server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostActivityTest {

    /**
     * Robolectric's application supplies the files dir, the package manager, string resources and
     * the content resolver used across the tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FaceServer server;
    private File photo;

    @Before
    public void setUp() throws Exception {
        server = FaceServer.start();
        // The server's address is only known after start(), so the property is set here for each
        // test and cleared again in tearDown.
        System.setProperty("tricks.host", server.url());
        photo = new File(app.getFilesDir(), "face.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the exact red and blue pixels survive the round trip through the
            // file that the pick helpers hand back.
            halves(Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("tricks.host");
        // failLoads is static, so without this reset the failing-ad case from the ad container
        // test would carry into every later test in the run.
        NativeAd.failLoads = false;
    }

    /** A 60x40 photo, its left half in one colour and its right half in another. */
    static Bitmap halves(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        // Filling the whole bitmap with the right colour first and then overwriting columns 0 to
        // 29 makes x = 29 the last left pixel and x = 30 the first right one, so the samples at
        // (29, 20) sit right on the seam.
        bitmap.eraseColor(right);
        for (int x = 0; x < 30; x++) for (int y = 0; y < 40; y++) bitmap.setPixel(x, y, left);
        return bitmap;
    }

    /**
     * Polls up to 1000 times, each time draining the main looper and then sleeping 10 ms so
     * background network work can post back, which gives about 10 seconds before the final
     * assertion fails with "timed out".
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static Fragment shown(HostActivity activity) {
        // Returns whichever fragment currently occupies host_container, or null if none is
        // attached.
        return activity.getSupportFragmentManager().findFragmentById(R.id.host_container);
    }

    static Bitmap image(HostActivity activity) {
        ImageView view = activity.findViewById(R.id.effect_result);
        // Returns null while effect_result has no drawable; otherwise it casts to BitmapDrawable,
        // so any other drawable type would throw here.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private HostActivity openLink(String link) {
        // setPackage keeps resolution inside this app, and the resolveActivity check proves the
        // manifest routes the link to HostActivity before the activity is built with that same
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        assertEquals(HostActivity.class.getName(), intent.resolveActivity(app.getPackageManager()).getClassName());
        // setup() runs the lifecycle through resume and makes the activity visible, so its views
        // can be found and clicked straight away.
        return Robolectric.buildActivity(HostActivity.class, intent).setup().get();
    }

    /** Taps the list's transformation button and answers the photo picker with the test's photo. */
    private void transform(HostActivity activity) {
        activity.findViewById(R.id.tvTransformation).performClick();
        // Robolectric records the picker intent instead of launching it. receiveResult then
        // delivers the photo's file Uri to the activity as if a user had chosen it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void genderTrickFromItsLinkShowsTheBlurredResultUntilTheRewardAdIsWatched() throws Exception {
        HostActivity activity = openLink("xapplink://photoapp.example/function_play?function=change_gender&type=camera");
        transform(activity);
        // The condition waits for both the CartoonFragment and a drawn image, because the fragment
        // can be attached before its bitmap arrives.
        await(() -> shown(activity) instanceof CartoonFragment && image(activity) != null);
        assertTrue(server.calls().contains("/v2/camera/changeface/gender"));
        assertTrue(server.calls().contains("/v2/camera/changeface/record/result"));
        Bitmap blurred = image(activity);
        // Unblurred, pixel (29, 20) would be pure red with blue 0. A value above 40 in both red
        // and blue therefore means blue from x = 30 has bled across the seam.
        assertTrue("blurred: the halves' colours mix", Color.red(blurred.getPixel(29, 20)) > 40 && Color.blue(blurred.getPixel(29, 20)) > 40);
        AdContainer ads = activity.findViewById(R.id.effect_banner);
        assertEquals("AD · PICKU2_CHANGE_GENDER_Reward_VC8", adText(ads));

        activity.findViewById(R.id.effect_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unlock tap must start AdActivity for result with the gender placement. Answering
        // RESULT_CANCELED is still enough to hide the container and reveal the full result.
        ShadowActivity.IntentForResult ad = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdActivity.class.getName(), ad.intent.getComponent().getClassName());
        assertEquals("PICKU2_CHANGE_GENDER_Reward_VC8", ad.intent.getStringExtra(AdActivity.EXTRA_PLACEMENT));
        shadowOf(activity).receiveResult(ad.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the reward ad's close closes the container", View.GONE, ads.getVisibility());
        Bitmap result = image(activity);
        // the server's gender change mirrors the photo: blue now on the left, red on the right
        assertTrue(Color.blue(result.getPixel(5, 20)) > 200 && Color.red(result.getPixel(5, 20)) < 60);
        assertTrue(Color.red(result.getPixel(55, 20)) > 200 && Color.blue(result.getPixel(55, 20)) < 60);
    }

    /**
     * Before returning anything, it asserts that the container finished loading: the container is
     * visible and its loading and empty views are gone. It then returns the text of the first view
     * in the ad slot, so it fails rather than returning when no ad loaded.
     */
    static String adText(AdContainer ads) {
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(View.GONE, ads.loadingView.getVisibility());
        assertEquals(View.GONE, ads.emptyView.getVisibility());
        return ((TextView) ads.adSlot.getChildAt(0)).getText().toString();
    }

    @Test
    public void resultFragmentLoadsItsAdContainerOrLeavesItEmpty() {
        HostActivity activity = openLink("xapplink://photoapp.example/special_effects");
        // The photo path doubles as the key. With no effect page or extra type set, createFragment
        // yields the ImageFragment shown in the builder test.
        ResultPage plain = new ResultPage().setImagePath(photo.getPath()).setKeyStr(photo.getPath());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.host_container, plain.createFragment()).commitNow();
        assertEquals("AD · effect_result", adText(activity.findViewById(R.id.effect_banner)));

        // With loads failing, a fresh fragment for the same page leaves the slot without children
        // and shows the empty view, but hides the whole container.
        NativeAd.failLoads = true;
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.host_container, plain.createFragment()).commitNow();
        AdContainer empty = activity.findViewById(R.id.effect_banner);
        assertEquals(0, empty.adSlot.getChildCount());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void serverErrorKeepsTheListAndSaysSo() throws Exception {
        HostActivity activity = openLink("xapplink://photoapp.example/special_effects");
        // The failure is armed before the pick, so the request that the transform triggers gets
        // the 500.
        server.failWith(500);
        transform(activity);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.effects_request_failed), ShadowToast.getTextOfLatestToast());
        // After the error, the list fragment stays in host_container instead of being replaced by
        // a result screen.
        assertTrue(shown(activity) instanceof app.ads.dialog.core.ui.tricks.face.fragment.FaceTricksFragment);
    }

    @Test
    public void listBackLeavesTheHost() {
        HostActivity activity = openLink("xapplink://photoapp.example/special_effects");
        // Back on the list screen finishes the host itself instead of popping a fragment.
        activity.findViewById(R.id.iv_preview_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes a square PNG of size x size pixels in one colour into the files dir. The baby test
     * uses 20 px for a photo that is too small and 80 px for usable ones.
     */
    private File photo(String name, int size, int color) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps a parent slot and answers the picker it started with the given file. Unlike transform,
     * it checks only the picker's action and not its data Uri.
     */
    private static void pick(HostActivity activity, int slot, File photo) {
        activity.findViewById(slot).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static boolean shows(HostActivity activity, int id) {
        // True once the slot's ImageView has any drawable, meaning that slot accepted the picked
        // photo.
        return ((ImageView) activity.findViewById(id)).getDrawable() != null;
    }

    @Test
    public void babyPredictionFromTwoParentsToTheSavedPreview() throws Exception {
        HostActivity activity = openLink("xapplink://photoapp.example/function_play?function=baby_prediction&type=camera");
        activity.findViewById(R.id.tvTransformation).performClick();
        // This tap is answered by idling rather than by a pick, so whatever it opened is in place
        // before the parent slots are tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // a photo too small to show a face is turned down with a tip
        pick(activity, R.id.baby_first, photo("small.png", 20, Color.RED));
        TextView tip = activity.findViewById(R.id.baby_tip);
        await(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.indicate_baby_select_pic), tip.getText().toString());
        // The rejected photo leaves the first slot without a drawable.
        assertTrue(!shows(activity, R.id.baby_first));

        pick(activity, R.id.baby_first, photo("mother.png", 80, Color.RED));
        await(() -> shows(activity, R.id.baby_first));
        pick(activity, R.id.baby_second, photo("father.png", 80, Color.BLUE));
        await(() -> shows(activity, R.id.baby_second));

        activity.findViewById(R.id.baby_upload).performClick();
        // The upload tap raises a confirmation dialog, and pressing its positive button is what
        // leads to the scoring and baby requests checked below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shown(activity) instanceof PreviewFragment);
        assertTrue(server.calls().contains("/v1/camera/changeface/appearance/score"));
        assertTrue(server.calls().contains("/v1/camera/changeface/baby"));
        PreviewFragment preview = (PreviewFragment) shown(activity);
        // the stand-in's babies are the crops of the two faces: the second photo is drawn on the left (blue), the
        // first on the right (red)
        Bitmap left = android.graphics.BitmapFactory.decodeFile(preview.getOptionMap().get("-1"));
        // The option map keys the two results as "-1" and "1", each mapped to a file path that is
        // decoded here.
        Bitmap right = android.graphics.BitmapFactory.decodeFile(preview.getOptionMap().get("1"));
        assertTrue(Color.blue(left.getPixel(5, 5)) > 200 && Color.red(left.getPixel(5, 5)) < 60);
        assertTrue(Color.red(right.getPixel(5, 5)) > 200 && Color.blue(right.getPixel(5, 5)) < 60);

        activity.findViewById(R.id.se).performClick();
        // Tapping se selects key "1" and marks se selected while clearing sf, so the two buttons
        // act as one choice.
        assertEquals("1", preview.selectedKey);
        assertTrue(activity.findViewById(R.id.se).isSelected() && !activity.findViewById(R.id.sf).isSelected());

        // b23 saves the selected result. The dialog with watermark_image appears after saving, and
        // exactly one image row exists in MediaStore afterwards.
        activity.findViewById(R.id.b23).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.watermark_image) != null);
        try (Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, saved.getCount());
        }
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // saving again hides the loading overlay once that result is handled too
        activity.findViewById(R.id.b23).performClick();
        await(() -> {
            // Each poll advances the looper clock by 100 ms, so delayed posts that hide
            // loadingView get their turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return preview.loadingView.getVisibility() == View.GONE;
        });
        // once saved, back leaves the host
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    private static FaceScore face(int x1, int y1, int x2, int y2) {
        // Only the face box (x1, y1)-(x2, y2) varies between calls. Every other constructor
        // argument is fixed.
        return new FaceScore(0, "", 0, 0, 0, "", new FaceRect(x1, y1, x2, y2), 100, 100, "sum", "", null, "0");
    }

    @Test
    public void babyFacesAreCroppedInsideThePhotoAndEachRunKeepsOnlyItsOwnImages() {
        BabyPresenter holder = new BabyPresenter();
        // a face that fits unscaled but not at 1.5 times its radius vertically gets a smaller crop
        float scale = holder.findScale(1000, 100, 40, 500, 50);
        assertTrue(50 - 40 * scale > 0 && 50 + 40 * scale < 100);
        // a face at the right edge is cropped inside the photo
        RectF edge = holder.computeCropRect(100, 100, 1f, face(85, 40, 100, 60));
        assertTrue(edge.right <= 100 && edge.bottom <= 100);

        // both faces are cropped
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        FaceScore right = face(60, 40, 80, 60);
        // Two faces in a 100x100 bitmap, both fully inside it, must leave a crop path under
        // "tPath".
        holder.findPair(app, photo, Arrays.asList(face(20, 30, 45, 55), right));
        assertTrue(holder.pathMap.containsKey("tPath"));
        // a failed crop (an empty face box) leaves no crop of the earlier run behind
        holder.cropAndCache(app, photo, face(50, 50, 50, 50), right);
        assertFalse(holder.pathMap.containsKey("tPath"));
        // a run that caches no image fails, whatever an earlier run cached
        holder.cacheMap.put("-1", "earlier.png");
        // The list is empty and one earlier cacheMap entry is left in place, yet the call must
        // still return 5, the result expected for a run that cached nothing.
        assertEquals(5, holder.cacheFaces(app, new ArrayList<>()));
    }

    /** A result screen whose layout is a single view. */
    public static class SingleViewFragment extends ViewFragment {
        @Override
        public void initViews(Bundle savedInstanceState) {
            // Layout a70 is inflated as the whole screen, and the test expects its root to be a
            // TextView.
            inflateLayout(R.layout.a70);
        }
    }

    @Test
    public void aResultScreenMayInflateASingleView() {
        HostActivity activity = openLink("xapplink://photoapp.example/special_effects");
        SingleViewFragment single = new SingleViewFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.host_container, single).commitNow();
        // The fragment's root view is that TextView itself, with no container wrapped around it.
        assertTrue(single.getView() instanceof TextView);
    }

    @Test
    public void babyPreviewBackBeforeSavingAsksFirst() throws Exception {
        HostActivity activity = openLink("xapplink://photoapp.example/function_play?function=baby_prediction");
        HashMap<String, String> babies = new HashMap<>();
        babies.put("-1", photo("a.png", 60, Color.RED).getPath());
        babies.put("1", photo("b.png", 60, Color.BLUE).getPath());
        PreviewFragment preview = new PreviewFragment();
        // The preview is handed two ready results directly, without any upload, so nothing has
        // been saved when back is pressed.
        preview.setOptionMap(babies);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.host_container, preview).commitNow();

        // The first back press only raises the leave prompt and keeps the activity. The negative
        // button is the one that then finishes it.
        activity.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.effects_leave_prompt), shadowOf(prompt).getMessage().toString());
        assertTrue(!activity.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultBuilderPicksEachResultFragmentAndTheFusionOneUnlocksWithTheRewardAd() throws Exception {
        HostActivity activity = openLink("xapplink://photoapp.example/special_effects");
        ResultPage plain = new ResultPage().setImagePath(photo.getPath()).setKeyStr(photo.getPath());
        Fragment image = plain.createFragment();
        assertTrue(image instanceof ImageFragment);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.host_container, image).commitNow();
        assertTrue(image(activity) != null);
        // plain is reused, so these calls build on the image page. photo_age on an effect page
        // yields a CartoonFragment. grow_old with version "2" yields a FusionFragment and rewrites
        // extraType to old_fusion.
        assertTrue(plain.setEffectPage(true).setExtraType("photo_age").createFragment() instanceof CartoonFragment);
        assertTrue(plain.setExtraType("grow_old").setVersion("2").createFragment() instanceof FusionFragment);
        assertEquals("old_fusion", plain.extraType);

        Fragment fusion = new ResultPage().setImagePath(photo.getPath()).setKeyStr(photo.getPath()).setEffectPage(true)
                .setExtraType("face_fusion").createFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.host_container, fusion).commitNow();
        // face_fusion shows its unlock button only after its blurred result is ready, so the test
        // waits for that visibility.
        await(() -> activity.findViewById(R.id.effect_unlock).getVisibility() == View.VISIBLE);
        AdContainer banner = activity.findViewById(R.id.effect_banner);
        // Fusion fills the container with a banner_ placement rather than the reward placement
        // used by the gender trick.
        assertTrue(adText(banner).startsWith("AD · banner_"));
        Bitmap blurred = image(activity);
        // The same seam check as the gender test: at (29, 20), both channels above 40 mean the
        // result is blurred.
        assertTrue(Color.red(blurred.getPixel(29, 20)) > 40 && Color.blue(blurred.getPixel(29, 20)) > 40);

        activity.findViewById(R.id.effect_unlock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult ad = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdActivity.class.getName(), ad.intent.getComponent().getClassName());
        // The unlock still starts the reward ad, with the face-fusion placement.
        assertEquals("PICKU2_FACE_FUSION_Reward_VC8", ad.intent.getStringExtra(AdActivity.EXTRA_PLACEMENT));
        shadowOf(activity).receiveResult(ad.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the ad is dismissed, (5, 20) is pure red again, so the full result has replaced
        // the blurred one.
        assertTrue(Color.red(image(activity).getPixel(5, 20)) > 200 && Color.blue(image(activity).getPixel(5, 20)) < 60);
        assertEquals("the reward ad's dismissal closes the banner", View.GONE, banner.getVisibility());
    }
}
