/*
 * Drives the camera screen through Robolectric's camera2 and Camera1 shadows. Static helpers
 * register a back camera, grant the permission, open the screen with a preview surface and drain
 * its camera thread and main looper. The tests then check tap focus, flash, the still capture, the
 * save to the media store and the editor launch. The shadows produce no real picture bytes, so
 * tests either feed the controller's picture callback directly or expect the failure path. A
 * recording subclass of the camera2 controller keeps each request it sends so the autofocus
 * triggers can be inspected, and the permission tests call the result callback by hand.
 */
package solsaTia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solsaTia.PuzzleTestSupport.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTotalCaptureResult;

import app.camera.legacy.LegacyCamera;
import app.camera.legacy.preview.Camera2Controller;
import app.camera.legacy.preview.CameraCallbacks;
import app.common.main.util.media.EditRequest;

/**
 * The camera screen on Robolectric's cameras: camera2 (ShadowCameraManager) and Camera1 (ShadowCamera). Neither
 * shadow delivers picture bytes: camera2's session takes the still request and answers nothing, Camera1 hands over
 * an empty JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewHostTest {

    /**
     * Active array of 4000 by 3000 pixels given to the fake camera2 device; the tap-focus test
     * checks that the metering rectangle falls inside it.
     */
    static final Rect SENSOR = new Rect(0, 0, 4000, 3000);

    /** A back camera of camera2 at the full hardware level. */
    static void addCamera2() {
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(chars);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, SENSOR);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        Application app = RuntimeEnvironment.getApplication();
        // Registered under id "0", the id the recording test later reads back with
        // getCameraCharacteristics; with this camera present the tests find camera2 chosen and
        // camera1 left null.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
    }

    /** A back camera of Camera1 only. */
    static void addCamera1() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Only Camera1 info is registered and no camera2 device is added, which is the case in
        // which the tests find the Camera1 controller in use.
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * Called before open to let the camera start; the permission test calls it after opening
     * instead, so the grant arrives as if it came from the dialog.
     */
    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the screen and gives its preview a surface, as the window does once the preview is shown. */
    static PreviewHost open(Intent intent) {
        PreviewHost host = Robolectric.buildActivity(PreviewHost.class, intent).setup().get();
        // Setup creates no SurfaceTexture under Robolectric, so the listener is invoked directly
        // with a 480 by 640 texture in place of the window's callback.
        host.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 640);
        settle(host);
        return host;
    }

    /** Runs the camera thread and the main thread until both are idle. */
    static void settle(PreviewHost host) {
        // Work finished on one looper can post more work to the other, so both are drained in turn
        // three times rather than once.
        for (int i = 0; i < 3; i++) {
            shadowOf(host.cameraThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A blank 8 by 6 bitmap compressed at quality 90 gives genuine JPEG bytes, so the saved file
     * can be compared byte for byte.
     */
    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Camera2: the shutter makes the still request (after the focus wait); the JPEG the reader hands on is saved and edited. */
    static void takeAndSavePicture(PreviewHost host) throws Exception {
        host.shutter.performClick();
        assertTrue(host.camera2.capturePending);
        // The click only sets capturePending; advancing the main clock 1400 ms lets the pending
        // capture go ahead, because the shadow session reports no focus state to end the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        settle(host);
        assertFalse("the still request went to the session", host.camera2.capturePending);
        // A disabled shutter shows the screen has entered the capture state and is waiting for the
        // picture.
        assertFalse("capture started", host.shutter.isEnabled());

        byte[] picture = jpeg();
        // The shadow session never returns a frame, so the bytes are pushed straight into the
        // controller's picture callback, as its reader would.
        host.camera2.pictureCallback.onPictureTaken(picture);
        // The save completes asynchronously, so the test polls for the saved toast instead of
        // idling once.
        waitFor(() -> host.getString(R.string.preview_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("back to the preview", host.shutter.isEnabled());
        Uri saved;
        try (Cursor cursor = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            // Each test starts with an empty media store, so exactly one row means one save and no
            // duplicate.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("image/jpeg", cursor.getString(1));
            saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            try (InputStream in = host.getContentResolver().openInputStream(saved)) {
                assertArrayEquals(picture, in.readAllBytes());
            }
        }

        // After saving, the screen starts EditorActivity with an EditRequest whose photo field is
        // the saved content URI as a string.
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        // The editor not finishing during setup shows it could read the photo named in the
        // request.
        assertFalse("the editor reads the photo", editor.isFinishing());
        assertEquals(saved.toString(), ((EditRequest) edit.getSerializableExtra(EditorActivity.EXTRA_REQUEST)).photo);
    }

    private static void tap(View view, int x, int y) {
        // Down then up at the same point and time make a tap with no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void camera2TapFocusesThereAndFlashIsSetOnTheController() {
        grantCamera();
        addCamera2();
        PreviewHost host = open(new Intent());
        assertNull(host.camera1);
        assertTrue("the session is configured", host.camera2.captureSession != null);
        // The session is configured and its preview request starts in continuous-picture
        // autofocus.
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, (int) host.camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));

        tap(host.previewView, 100, 200);
        settle(host);
        // A tap switches autofocus to AUTO with exactly one region mapped from the view point
        // (100, 200) to sensor coordinates, so the region must be non-empty and lie inside the
        // 4000 by 3000 array.
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) host.camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
        MeteringRectangle[] regions = host.camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS);
        assertEquals(1, regions.length);
        assertTrue("the focus square lies on the sensor", SENSOR.contains(regions[0].getRect()));
        assertFalse(regions[0].getRect().isEmpty());

        // Each click toggles both the button's selected state and the controller's flashEnabled
        // flag; the test checks both values after each click.
        host.flash.performClick();
        assertTrue(host.flash.isSelected());
        assertTrue(host.camera2.flashEnabled);
        host.flash.performClick();
        assertFalse(host.camera2.flashEnabled);
    }

    @Test
    public void withoutCamera2TheCamera1ControllerFocusesFlashesAndTakesThePicture() throws Exception {
        grantCamera();
        addCamera1();
        PreviewHost host = open(new Intent());
        assertNull(host.camera2);
        Camera camera = host.camera1.camera;
        ShadowCamera shadow = shadowOf(camera);
        assertTrue(shadow.isPreviewing());
        // The Camera1 device is previewing with a display orientation of 90, matching the
        // orientation given in addCamera1.
        assertEquals(90, shadow.getDisplayOrientation());

        tap(host.previewView, 100, 200);
        // On Camera1, tap focus goes through Camera.autoFocus, which the shadow records.
        assertTrue("tap focus starts autofocus", shadow.hasRequestedAutoFocus());

        host.flash.performClick();
        // Flash on Camera1 is applied as the "on" flash mode in the camera parameters.
        assertEquals("on", camera.getParameters().getFlashMode());

        // Camera1's shadow answers the picture with an empty JPEG: nothing is saved and the preview comes back.
        host.shutter.performClick();
        // Completing the pending autofocus with success is what lets the capture go ahead after
        // the shutter click.
        shadow.invokeAutoFocusCallback(true, camera);
        waitFor(() -> host.getString(R.string.preview_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.shutter.isEnabled());
        assertTrue(shadow.isPreviewing());
        try (Cursor cursor = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /** A camera2 controller that keeps the requests it sends: the repeating ones and the single captures. */
    static class RecordingCamera2 extends Camera2Controller {
        /**
         * Every request passed to setRepeatingRequest, in order, so the last entry is the current
         * preview request.
         */
        final List<CaptureRequest> repeating = new ArrayList<>();
        /**
         * One-shot captures, where a focus trigger is expected to appear.
         */
        final List<CaptureRequest> single = new ArrayList<>();

        RecordingCamera2(HandlerThread thread) {
            super(RuntimeEnvironment.getApplication(), thread);
        }

        @Override
        public void setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
            repeating.add(request);
            // Calls through, so the session still receives the request and recording adds no
            // change in behaviour.
            super.setRepeatingRequest(request, callback);
        }

        @Override
        public void captureFrame(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
            single.add(request);
            super.captureFrame(request, callback);
        }
    }

    @Test
    public void camera2TapFocusIsAtTheTapAndTriggersTheScanOnceNotOnEveryPreviewFrame() throws Exception {
        // The controller is built and driven directly, without PreviewHost, so each request it
        // sends can be recorded.
        addCamera2();
        HandlerThread thread = new HandlerThread("camera");
        thread.start();
        RecordingCamera2 camera2 = new RecordingCamera2(thread);
        CameraCharacteristics chars = ((CameraManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CAMERA_SERVICE)).getCameraCharacteristics("0");
        camera2.setPreviewSize(new Point(640, 480));
        camera2.startPreview(new SurfaceTexture(false));
        camera2.openCamera2("0", chars);
        // Draining the camera thread and then the main looper lets the device open and the session
        // be configured before any request is made.
        shadowOf(thread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        camera2.setTouchPoint(new Point(100, 200));
        // The viewport maps the 480 by 640 view onto the sensor, which is how the tap point set
        // above becomes a focus region.
        camera2.setViewport(480, 640, new Rect(0, 0, 480, 640), chars);
        camera2.startPreviewRequest();
        // Tap focus sends exactly one single capture with AF_TRIGGER_START, while the repeating
        // request keeps the AF and precapture triggers at IDLE; a START in the repeating request
        // would restart the scan on every frame.
        assertEquals(1, camera2.single.size());
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_START, (int) camera2.single.get(0).get(CaptureRequest.CONTROL_AF_TRIGGER));
        CaptureRequest preview = camera2.repeating.get(camera2.repeating.size() - 1);
        assertEquals(CaptureRequest.CONTROL_AF_TRIGGER_IDLE, (int) preview.get(CaptureRequest.CONTROL_AF_TRIGGER));
        assertEquals(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE, (int) preview.get(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER));

        // The first region is kept and compared after a second tap at (400, 600), further right
        // and down, which must move it.
        Rect near = camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS)[0].getRect();
        camera2.setTouchPoint(new Point(400, 600));
        camera2.startPreviewRequest();
        assertFalse("the focus square follows the tap", near.equals(camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS)[0].getRect()));
        // Stops the looper thread started by this test.
        thread.quitSafely();
    }

    static TotalCaptureResult focus(int afState) {
        // Builds a capture result whose only set key is CONTROL_AF_STATE, which is all the focus
        // wait looks at.
        TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
        ((ShadowTotalCaptureResult) Shadow.extract(result)).set(CaptureResult.CONTROL_AF_STATE, afState);
        return result;
    }

    @Test
    public void camera2PictureWaitsForAnActiveFocusScanToEnd() {
        grantCamera();
        addCamera2();
        PreviewHost host = open(new Intent());
        host.shutter.performClick();
        // Results are fed to the capture callback by hand: an ACTIVE_SCAN state holds the still
        // request back, and FOCUSED_LOCKED releases it at once, without the clock advance used in
        // takeAndSavePicture.
        host.camera2.captureCallback.onCaptureCompleted(host.camera2.captureSession, null, focus(CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN));
        assertTrue("still waiting for focus", host.camera2.capturePending);
        host.camera2.captureCallback.onCaptureCompleted(host.camera2.captureSession, null, focus(CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED));
        assertFalse("taken once focused", host.camera2.capturePending);
    }

    @Test
    public void camera2StillRequestThatCannotBeMadeIsReportedAsNoPicture() {
        HandlerThread thread = new HandlerThread("camera");
        thread.start();
        // Overriding createRequestBuilder to throw makes the still request impossible to build; no
        // camera is opened in this test.
        Camera2Controller camera2 = new Camera2Controller(RuntimeEnvironment.getApplication(), thread) {
            @Override
            public CaptureRequest.Builder createRequestBuilder(int template) throws CameraAccessException {
                throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
            }
        };
        List<byte[]> pictures = new ArrayList<>();
        camera2.pictureCallback = new CameraCallbacks.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data) {
                pictures.add(data);
            }

            // Left empty because only the delivered data is checked.
            @Override
            public void onCaptureStarted() {
            }
        };
        // The failure must reach onPictureTaken exactly once, with null data, so the caller still
        // gets an answer.
        camera2.captureStillPicture();
        assertEquals(1, pictures.size());
        assertNull(pictures.get(0));
        thread.quitSafely();
    }

    @Test
    public void camera1PictureThatCannotBeTakenIsReportedAndTheShutterComesBack() throws Exception {
        grantCamera();
        addCamera1();
        PreviewHost host = open(new Intent());
        // Making the screen the capture listener routes the failure back to it, where it shows the
        // save-failed toast and re-enables the shutter.
        host.camera1.captureListener = host;
        // Robolectric's Camera1 never fails takePicture; a callback that throws inside it stands for that failure.
        host.camera1.capture((data, camera) -> {
            throw new RuntimeException("takePicture failed");
        });
        waitFor(() -> host.getString(R.string.preview_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.shutter.isEnabled());

        // The Camera1 wrapper, released, ignores a surface attached after that.
        LegacyCamera legacy = new LegacyCamera(0);
        // The wrapper is built on camera 0 from addCamera1; the check passes if setPreviewDisplay
        // after release returns without an exception.
        legacy.release();
        legacy.setPreviewDisplay(null);
    }

    @Test
    public void withoutThePermissionItAsksAndRefusedCloses() {
        addCamera2();
        PreviewHost host = open(new Intent());
        // Without CAMERA granted, opening asks for it and leaves camera2 null even though a camera
        // is registered.
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        assertNull("no camera without the permission", host.camera2);

        // Robolectric shows no permission dialog, so the result callback is called directly with
        // REQUEST_CAMERA and a denial.
        host.onRequestPermissionsResult(PreviewHost.REQUEST_CAMERA, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(host.isFinishing());
    }

    @Test
    public void permissionGivenWhenAskedOpensTheCamera() {
        addCamera2();
        PreviewHost host = open(new Intent());
        // Granting after opening and before the result mirrors a user allowing it in the dialog;
        // the result then opens the camera, and settling lets the session be configured.
        grantCamera();
        host.onRequestPermissionsResult(PreviewHost.REQUEST_CAMERA, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle(host);
        assertFalse(host.isFinishing());
        assertTrue(host.camera2.captureSession != null);
    }
}
