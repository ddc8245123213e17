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
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

import app.common.main.util.media.EditRequest;

/**
 * The camera screen on Robolectric's cameras: camera2 (ShadowCameraManager) and Camera1 (ShadowCamera). Neither
 * shadow delivers picture bytes: camera2's session takes the still request and answers nothing, Camera1 hands over
 * an empty JPEG.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewHostTest {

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
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", chars);
    }

    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Opens the screen and gives its preview a surface, as the window does once the preview is shown. */
    static PreviewHost open(Intent intent) {
        PreviewHost host = Robolectric.buildActivity(PreviewHost.class, intent).setup().get();
        host.previewView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 640);
        settle(host);
        return host;
    }

    /** Runs the camera thread and the main thread until both are idle. */
    static void settle(PreviewHost host) {
        for (int i = 0; i < 3; i++) {
            shadowOf(host.cameraThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Camera2: the shutter makes the still request (after the focus wait); the JPEG the reader hands on is saved and edited. */
    static void takeAndSavePicture(PreviewHost host) throws Exception {
        host.shutter.performClick();
        assertTrue(host.camera2.capturePending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        settle(host);
        assertFalse("the still request went to the session", host.camera2.capturePending);
        assertFalse("capture started", host.shutter.isEnabled());

        byte[] picture = jpeg();
        host.camera2.pictureCallback.onPictureTaken(picture);
        waitFor(() -> host.getString(R.string.preview_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("back to the preview", host.shutter.isEnabled());
        Uri saved;
        try (Cursor cursor = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("image/jpeg", cursor.getString(1));
            saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            try (InputStream in = host.getContentResolver().openInputStream(saved)) {
                assertArrayEquals(picture, in.readAllBytes());
            }
        }

        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), edit.getComponent().getClassName());
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
        assertFalse("the editor reads the photo", editor.isFinishing());
        assertEquals(saved.toString(), ((EditRequest) edit.getSerializableExtra(EditorActivity.EXTRA_REQUEST)).photo);
    }

    private static void tap(View view, int x, int y) {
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
        assertEquals(CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE, (int) host.camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));

        tap(host.previewView, 100, 200);
        settle(host);
        assertEquals(CaptureRequest.CONTROL_AF_MODE_AUTO, (int) host.camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_MODE));
        MeteringRectangle[] regions = host.camera2.requestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS);
        assertEquals(1, regions.length);
        assertTrue("the focus square lies on the sensor", SENSOR.contains(regions[0].getRect()));
        assertFalse(regions[0].getRect().isEmpty());

        host.flash.performClick();
        assertTrue(host.flash.isSelected());
        assertTrue(host.camera2.flashEnabled);
        host.flash.performClick();
        assertFalse(host.camera2.flashEnabled);
    }

    @Test
    public void withoutCamera2TheCamera1ControllerFocusesFlashesAndTakesThePicture() throws Exception {
        grantCamera();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        PreviewHost host = open(new Intent());
        assertNull(host.camera2);
        Camera camera = host.camera1.camera;
        ShadowCamera shadow = shadowOf(camera);
        assertTrue(shadow.isPreviewing());
        assertEquals(90, shadow.getDisplayOrientation());

        tap(host.previewView, 100, 200);
        assertTrue("tap focus starts autofocus", shadow.hasRequestedAutoFocus());

        host.flash.performClick();
        assertEquals("on", camera.getParameters().getFlashMode());

        // Camera1's shadow answers the picture with an empty JPEG: nothing is saved and the preview comes back.
        host.shutter.performClick();
        shadow.invokeAutoFocusCallback(true, camera);
        waitFor(() -> host.getString(R.string.preview_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.shutter.isEnabled());
        assertTrue(shadow.isPreviewing());
        try (Cursor cursor = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void withoutThePermissionItAsksAndRefusedCloses() {
        addCamera2();
        PreviewHost host = open(new Intent());
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        assertNull("no camera without the permission", host.camera2);

        host.onRequestPermissionsResult(PreviewHost.REQUEST_CAMERA, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(host.isFinishing());
    }

    @Test
    public void permissionGivenWhenAskedOpensTheCamera() {
        addCamera2();
        PreviewHost host = open(new Intent());
        grantCamera();
        host.onRequestPermissionsResult(PreviewHost.REQUEST_CAMERA, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        settle(host);
        assertFalse(host.isFinishing());
        assertTrue(host.camera2.captureSession != null);
    }
}
