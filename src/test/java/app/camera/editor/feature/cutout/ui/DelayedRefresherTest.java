/*
 * Drives the overlay "add" flow of StickerEditPanel: the add entry starts an ACTION_PICK picker,
 * and the shadow activity hands back a PNG written to the cache. The picked photo must become a
 * BitmapOverlay layer and a new adapter entry, be logged under DebugLog.TAG, and have its session
 * cached in the presenter's repository, left in PageRequests.pending when there is no network. The
 * canvas refresh and the hiding of the selection are delayed; the looper is advanced 100 ms at a
 * time to show they happen between 100 and 200 ms after the result.
 */
package app.camera.editor.feature.cutout.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import app.camera.editor.ui.Refresher;
import app.common.core.debug.log.util.DebugLog;
import app.drawing.layers.BitmapOverlay;
import app.platform.core.paging.request.core.PageRequests;
import app.sticker.editor.StickerEditPanel;

/** The "add" row picks a photo; it is placed as an overlay, its session is refreshed (RefreshTask) and the canvas is refreshed shortly after the picker's result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DelayedRefresherTest {

    @Test
    public void pickedPhotoIsPlacedAndTheCanvasRefreshed() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StickerEditPanel panel = new StickerEditPanel(activity, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        activity.setContentView(panel);
        // Runs the panel's posted setup before the overlay list is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(activity.getCacheDir(), "picked.png");
        Uri photo = Uri.fromFile(file);
        // The picked photo is a blank 40×40 PNG in the cache, passed back as a file URI.
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The first overlay item is the add entry that opens the picker.
        panel.overlayList.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        shadowOf(panel.layerView).clearWasInvalidated();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(panel.layerView.getLayers().get(0) instanceof BitmapOverlay);
        // The picked URI becomes the path of adapter entry 1, after the add entry at 0.
        assertEquals(photo.toString(), panel.overlayAdapter.getData(1).getPath());
        assertTrue(ShadowLog.getLogsForTag(DebugLog.TAG).stream().anyMatch(l -> l.msg.equals(photo.toString())));

        // Cleared after the result, so an invalidation seen later can only come from the delayed
        // refresh.
        shadowOf(panel.layerView).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // At 100 ms the canvas has not been refreshed yet; by 200 ms it has.
        assertFalse(shadowOf(panel.layerView).wasInvalidated());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(panel.layerView).wasInvalidated());
    }

    @Test
    public void pickedPhotoSessionIsRequestedOfflineAndRefreshed() throws Exception {
        // Removes the active network before the panel is built, so the session request runs
        // offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StickerEditPanel panel = new StickerEditPanel(activity, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        File file = new File(activity.getCacheDir(), "offline.png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String session = Uri.fromFile(file).toString();
        // Calls the item handler directly with the add entry instead of clicking its view.
        panel.onOverlayItem(panel.overlayAdapter.getData(0));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The session id is the file URI string; it stays pending, and the cached session is not
        // left refreshing.
        assertTrue(PageRequests.pending.contains(session));
        Refresher.Session cached = panel.presenter.repository.cache.get(session);
        assertEquals(session, cached.getSessionId());
        assertFalse(cached.refreshing);
    }

    @Test
    public void cancelledPickerHidesTheSelectionShortlyAfter() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        StickerEditPanel panel = new StickerEditPanel(activity, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // Choosing item 2 first places a layer that becomes the handling group layer; the add
        // entry then opens a picker that is cancelled.
        panel.onOverlayItem(panel.overlayAdapter.getData(2));
        panel.onOverlayItem(panel.overlayAdapter.getData(0));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

        // The selection is still held at 100 ms and released by 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSame(panel.layerView.getLayers().get(0), panel.layerView.getHandingGroupLayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(panel.layerView.getHandingGroupLayer());
    }
}
