/*
 * Opening the camera waits on two conditions that can arrive in either order: the TextureView's
 * surface and the camera permission. So startCamera is called from onResume, from the surface
 * callback and from the permission result, and it returns early until both conditions hold and no
 * controller exists. Pausing or losing the surface closes and drops the open controller, so the
 * next resume or surface builds it again. On the shutter, the controller reports that capture has
 * started, which disables the shutter, and then delivers JPEG bytes. The worker thread writes
 * these to the media store, and the UI thread then shows a toast, restarts the preview and opens
 * the editor.
 */
package solsaTia;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Size;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.filter.camera.util.ToastHelper;

import java.io.OutputStream;

import app.camera.legacy.core.preview.PreviewHeight;
import app.camera.legacy.core.preview.Camera1Callbacks;
import app.camera.legacy.core.preview.Camera1Controller;
import app.camera.legacy.preview.Camera2Controller;
import app.camera.legacy.preview.CameraCallbacks;
import app.common.main.util.media.EditRequest;
import app.core.common.util.permission.PermissionHelper;
import app.privacy.ServiceAccessor;

/**
 * The camera screen (links takephoto and takephoto_v2): a full-screen preview with a shutter and a flash switch; a tap
 * on the preview focuses there. The camera2 controller runs the camera; where camera2 has no camera or only its legacy
 * level, the Camera1 controller does. The picture is saved to the gallery and opened in the photo editor. Without the
 * camera permission the screen asks for it and, refused, closes.
 */
public class PreviewHost extends FragmentActivity implements TextureView.SurfaceTextureListener,
        CameraCallbacks.CameraStateListener, CameraCallbacks.PictureCallback, Camera1Callbacks.StateListener,
        Camera1Callbacks.CaptureListener {

    /**
     * onRequestPermissionsResult matches this code; results for other codes are ignored there.
     */
    static final int REQUEST_CAMERA = 11;

    TextureView previewView;
    View shutter;
    View flash;
    /**
     * One background thread is handed to whichever controller is built and also backs worker,
     * which writes the pictures.
     */
    HandlerThread cameraThread;
    Handler worker;
    /**
     * Set only between the surface becoming available and being destroyed; startCamera does
     * nothing without it.
     */
    SurfaceTexture surface;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * At most one of camera2 and camera1 is set at a time: startCamera builds one only when both
     * are null, and stopCamera clears both.
     */
    Camera2Controller camera2;
    Camera1Controller camera1;
    /**
     * findCamera2 fills this in; pictureSize and focusAt read it later.
     */
    String cameraId;
    CameraCharacteristics characteristics;

    public static View getPreviewView(PreviewHost host) {
        return host.previewView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_host);
        ServiceAccessor.setTransparentStatusBar(this);
        previewView = findViewById(R.id.preview_view);
        shutter = findViewById(R.id.preview_shutter);
        flash = findViewById(R.id.preview_flash);
        previewView.setSurfaceTextureListener(this);
        // Focus is set only when the finger lifts; returning true consumes the whole gesture.
        previewView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) focusAt((int) event.getX(), (int) event.getY());
            return true;
        });
        shutter.setOnClickListener(v -> {
            // camera2 is tried first; with neither controller open, a tap does nothing.
            if (camera2 != null) camera2.takePicture(this);
            else if (camera1 != null) camera1.requestCapture(this);
        });
        // The flash button's selected state holds the flash setting, so it outlives controller
        // rebuilds and startCamera applies it.
        flash.setOnClickListener(v -> setFlash(!flash.isSelected()));
        cameraThread = new HandlerThread("camera");
        cameraThread.start();
        worker = new Handler(cameraThread.getLooper());
        // Without the permission the camera waits; onResume's call to startCamera returns early,
        // and the permission result starts it once granted.
        if (!hasCameraPermission()) PermissionHelper.requestPermissions(this, REQUEST_CAMERA);
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) return;
        // A refusal closes the screen.
        if (hasCameraPermission()) startCamera();
        else finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause; onResume opens it again through startCamera.
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // quitSafely lets messages already due, such as a pending save, be handled before the
        // thread ends.
        cameraThread.quitSafely();
    }

    /** Opens the camera once the preview's surface is there and the permission is given. */
    private void startCamera() {
        // Each guard covers a condition that may only hold later, so repeated calls from onResume,
        // the surface callback and the permission result open at most one controller.
        if (camera2 != null || camera1 != null || surface == null || !hasCameraPermission()) return;
        if (findCamera2()) {
            camera2 = new Camera2Controller(this, cameraThread);
            camera2.setStateListener(this);
            // The size handed to the controller is the largest JPEG size, from pictureSize.
            camera2.setPreviewSize(pictureSize());
            camera2.setFlashEnabled(flash.isSelected());
            // startPreview gets the surface before openCamera2 opens the device;
            // onSessionConfigured later starts the preview request.
            camera2.startPreview(surface);
            camera2.openCamera2(cameraId, characteristics);
        } else {
            int id = findCamera1();
            camera1 = new Camera1Controller(cameraThread);
            camera1.setStateListener(this);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            // A front camera gets a mirrored preview.
            camera1.setMirror(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            camera1.flashOn = flash.isSelected();
            camera1.openCamera(id);
            // The display rotation is an index from 0 to 3, so multiplying by 90 gives degrees;
            // for example, ROTATION_270 (3) gives 270.
            int rotation = camera1.computeImageRotation(getWindowManager().getDefaultDisplay().getRotation() * 90, id);
            camera1.setDisplayOrientation(rotation);
            Camera.Parameters params = camera1.getParameters();
            // The same rotation goes into the picture parameters, which set the JPEG's rotation;
            // if no parameters come back, only the display is rotated.
            if (params != null) {
                params.setRotation(rotation);
                camera1.setParameters(params);
            }
        }
    }

    private void stopCamera() {
        if (camera2 != null) {
            // closeCamera runs only once a device is open; release runs either way.
            if (camera2.cameraDevice != null) camera2.closeCamera();
            camera2.release();
            camera2 = null;
        }
        if (camera1 != null) {
            camera1.release();
            camera1 = null;
        }
    }

    /** The back camera of camera2 (else its first), unless camera2 has none or runs it at the legacy level. */
    private boolean findCamera2() {
        try {
            CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
            // The reset keeps a camera found by an earlier call from standing when no camera
            // qualifies now.
            cameraId = null;
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics chars = manager.getCameraCharacteristics(id);
                Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
                // The first camera is kept as a fallback, and any back-facing one replaces it;
                // with ids 0 back, 1 front and 2 back, the result is 2.
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                    characteristics = chars;
                }
            }
            if (cameraId == null) return false;
            Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // A missing level counts as usable; only the legacy level falls back to Camera1.
            return level == null || level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
        } catch (Exception e) {
            // Any failure to reach camera2 also falls back to Camera1.
            return false;
        }
    }

    private int findCamera1() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return id;
        }
        // With no back-facing camera, the first camera, id 0, is used.
        return 0;
    }

    /** The largest JPEG size of the camera, or the preview's size where the camera names none. */
    private Point pictureSize() {
        // findCamera2 has already set characteristics before startCamera calls this.
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        Point best = new Point(surfaceWidth, surfaceHeight);
        if (sizes != null && sizes.length > 0) {
            // The reset lets any listed size beat the start value; the surface size stands only
            // when the list is missing or empty.
            best.set(0, 0);
            for (Size size : sizes) {
                // Areas are compared as long so the products cannot overflow. For example,
                // 4000x3000 (12,000,000) beats 3840x2160 (8,294,400); on equal areas, the first
                // listed size stays.
                if ((long) size.getWidth() * size.getHeight() > (long) best.x * best.y) best.set(size.getWidth(), size.getHeight());
            }
        }
        return best;
    }

    private void setFlash(boolean on) {
        // The button state changes even with no camera open, so the next startCamera picks it up.
        flash.setSelected(on);
        if (camera2 != null) camera2.setFlashEnabled(on);
        if (camera1 != null) camera1.setFlashOn(on);
    }

    /** Focuses on the tapped point of the preview, within its part below the status bar. */
    private void focusAt(int x, int y) {
        // An empty area skips focusing; for example, before layout the width is 0.
        Rect area = new Rect(0, 0, previewView.getWidth(), new PreviewHeight(this).computePreviewHeight());
        if (area.isEmpty()) return;
        // camera2 focuses only once its capture session exists; the touch point and viewport are
        // set before the preview request is restarted.
        if (camera2 != null && camera2.captureSession != null) {
            camera2.setTouchPoint(new Point(x, y));
            camera2.setViewport(previewView.getWidth(), previewView.getHeight(), area, characteristics);
            camera2.startPreviewRequest();
        } else if (camera1 != null) {
            // Camera1 gets the same rectangle for both area arguments.
            camera1.updateViewport(x, y, area, area);
        }
    }

    private void restartPreview() {
        // Enables the shutter again after onCaptureStarted disabled it.
        shutter.setEnabled(true);
        if (camera2 != null) camera2.startPreviewRequest();
        if (camera1 != null) camera1.startPreview();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = texture;
        surfaceWidth = width;
        surfaceHeight = height;
        // The surface can arrive after onResume, so the camera may start here instead.
        startCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The camera stops before the surface goes; returning true tells the TextureView to
        // release the texture itself.
        stopCamera();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onCameraOpened() {
    }

    @Override
    public void onSessionConfigured() {
        // camera2's preview request starts only once its session is configured.
        if (camera2 != null) camera2.startPreviewRequest();
    }

    @Override
    public void onPreviewReady() {
        // Copied to a local so the reference that was checked is the one used, even if stopCamera
        // clears the field meanwhile.
        Camera1Controller camera = camera1;
        if (camera == null) return;
        camera.setPreviewTexture(surface);
        camera.startPreview();
    }

    @Override
    public void onCaptureStarted() {
        // The shutter is disabled through runOnUiThread and stays off until restartPreview enables
        // it.
        runOnUiThread(() -> shutter.setEnabled(false));
    }

    @Override
    public void onPictureTaken(byte[] data) {
        // The save runs on the camera thread's handler; missing or empty data skips it and is
        // reported as a failed save.
        worker.post(() -> {
            Uri saved = data == null || data.length == 0 ? null : save(data);
            runOnUiThread(() -> openPicture(saved));
        });
    }

    /** Writes the JPEG to the gallery; null where that fails. */
    private Uri save(byte[] jpeg) {
        ContentResolver resolver = getContentResolver();
        ContentValues values = new ContentValues();
        // The current time in milliseconds gives each picture its own name, IMG_ followed by that
        // count.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // try-with-resources closes the stream even when the write throws; any exception from
            // the insert or the write returns null.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(jpeg);
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }

    /** The saved picture opens in the photo editor; the preview goes on behind it. */
    private void openPicture(Uri saved) {
        // The save finishes on another thread, so by then the screen may be gone; in that case
        // nothing is shown or started.
        if (isDestroyed()) return;
        ToastHelper.show(this, saved == null ? R.string.preview_save_failed : R.string.preview_saved);
        // The preview restarts whether or not the save worked, so the shutter is usable again.
        restartPreview();
        if (saved != null) {
            startActivity(EditorActivity.launcher.createIntent(this, new EditRequest.Builder().setPhoto(saved.toString()).build()));
        }
    }
}
