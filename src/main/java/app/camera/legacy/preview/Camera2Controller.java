/*
 * Drives one Camera2 device for a live preview and JPEG still capture, with every camera callback
 * running on a single background handler. A caller sets the preview size and viewport, opens the
 * camera with openCamera2 and calls startPreview with a SurfaceTexture. The session is created by
 * onOpened or by configureSession, whichever finds both the device and the output surfaces
 * present. The listener learns of the configured session on the main thread, and
 * startPreviewRequest then runs the repeating preview. takePicture marks a capture pending; the
 * capture callback fires the still when focus settles or after a run of unlocked frames, a delayed
 * message serves as fallback, and the JPEG bytes reach the picture callback through the
 * ImageReader.
 */
package app.camera.legacy.preview;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import app.camera.legacy.settings.MathUtils;

public class Camera2Controller {

    /**
     * Used only to deliver onSessionConfigured on the main thread; release sets it to null, after
     * which onConfigured skips that notification.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reset by closeCamera before it posts closeRunnable and opened by onClosed, so closeCamera
     * waits for the device's own close report.
     */
    public final ConditionVariable closeLock = new ConditionVariable();
    public CameraManager cameraManager;
    public Handler backgroundHandler;
    public Point previewSize;
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public Surface previewSurface;
    public ImageReader imageReader;
    public CameraCallbacks.CameraStateListener stateListener;
    public CameraCharacteristics characteristics;
    public List<Surface> outputSurfaces;
    public CameraCallbacks.PictureCallback pictureCallback;
    public Matrix previewMatrix;
    public RectF activeArrayRect;
    public int viewWidth;
    public int viewHeight;
    public Rect viewRect;
    public Point touchPoint;
    /**
     * Passed to the still request as a byte, so it must stay within byte range; 95 fits.
     */
    public Integer jpegQuality = 95;
    public boolean flashEnabled;
    public CaptureRequest.Builder requestBuilder;
    /**
     * Only two values occur: 4 when focus is locked and a picture is pending, 0 otherwise,
     * recomputed on every completed frame.
     */
    public int focusState = 0;
    public boolean focusLocked = false;
    /**
     * Set by takePicture and cleared only by captureStillPicture after it sends the still request.
     */
    public boolean capturePending = false;
    public int maxRetries = 10;
    /**
     * Counts down on unlocked frames while a capture is pending; with the default 10, ten frames
     * take it to 0 and the eleventh unlocked frame captures and resets it.
     */
    public int retryCount = maxRetries;
    /**
     * True from onOpened until the device reports disconnect, error or close; openCamera2 polls it
     * so a new open waits for the old device's onClosed.
     */
    public boolean openPending = false;
    /**
     * Starts at 0, so the first locked frame sees an elapsed time far above 1300 ms and captures
     * at once; -1 also forces an immediate capture.
     */
    public long focusStartTime;
    public Rect tapRect = null;
    public final ImageReader.OnImageAvailableListener onImageAvailableListener = reader -> {
        Image image = null;

        try {
            image = reader.acquireNextImage();
            if (image != null) {
                // Only plane 0 is read; its remaining bytes are copied into a new array so the
                // data outlives the Image.
                ByteBuffer b = image.getPlanes()[0].getBuffer();
                if (b != null) {
                    byte[] nv21Data = new byte[b.remaining()];
                    b.get(nv21Data);

                    if (pictureCallback != null) {
                        pictureCallback.onPictureTaken(nv21Data);
                    }
                }
            }
        } catch (AssertionError | Exception e) {
            // AssertionError is caught alongside exceptions so neither escapes into the handler
            // thread.
            e.printStackTrace();
        } finally {
            // Closing in finally hands the buffer back to the reader, which holds at most 5
            // images; without it, later acquires would be refused once 5 are outstanding.
            if (image != null) {
                image.close();
            }
        }
    };
    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            cameraDevice = camera;

            // Creates the session now only if startPreview has already supplied outputSurfaces;
            // otherwise configureSession creates it later.
            createCaptureSession();

            openPending = true;

            if (stateListener != null) {
                stateListener.onCameraOpened();
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            openPending = false;

            // Clearing the field and openPending lets openCamera2 open a fresh device at once.
            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            openPending = false;

            camera.close();
            cameraDevice = null;
        }

        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            openPending = false;

            closeLock.open();
        }
    };
    public final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // The session is stored immediately on the background thread; only the listener call
            // moves to the main thread.
            captureSession = session;
            if (mainHandler == null) return;
            mainHandler.post(() -> {
                // Checked when the posted task runs, so a device closed in the meantime suppresses
                // onSessionConfigured.
                if (cameraDevice == null) return;

                if (stateListener != null) {
                    stateListener.onSessionConfigured();
                }
            });
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            // Leaves cameraDevice null, so the next openCamera2 opens the device again.
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    };
    public final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            if (cameraDevice != null) {
                cameraDevice.close();
            }

            // Clearing outputSurfaces keeps a later onOpened from building a session on the
            // surfaces released below.
            cameraDevice = null;
            captureSession = null;
            outputSurfaces = null;

            // The outputs of startPreview go with the device; the next startPreview makes new ones.
            if (imageReader != null) {
                imageReader.close();
            }
            if (previewSurface != null) {
                previewSurface.release();
            }
        }
    };
    /**
     * Handles repeating preview frames and single captures alike, including the still itself;
     * after a still request capturePending is false, so its completion only resets focusState.
     */
    public final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {

            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
            Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);

            if (afState != null) {
                // Anything but a passive or active scan, including the inactive state, counts as
                // locked.
                focusLocked = afState != CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN
                        && afState != CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN;
            }

            // State 4: a pending picture may be captured now
            if (focusLocked && capturePending) {
                focusState = 4;
            } else {
                focusState = 0;
            }

            // Example: AF state FOCUSED_LOCKED with a picture pending gives state 4; with
            // focusStartTime 0 the elapsed time exceeds 1300, so the still is taken and
            // focusStartTime becomes now. Another pending picture within 1300 ms keeps waiting on
            // each locked frame.
            switch (focusState) {
                case 4:
                    if (focusStartTime == -1) {
                        focusState = 0;

                        captureStillPicture();

                        focusStartTime = System.currentTimeMillis();
                    } else if ((System.currentTimeMillis() - focusStartTime) < 1300){

                    } else {
                        focusState = 0;

                        captureStillPicture();

                        focusStartTime = System.currentTimeMillis();
                    }
                    break;
                case 0:
                    // Without a focus lock, capture anyway after maxRetries frames
                    if (capturePending) {
                        if (retryCount > 0) {
                            retryCount--;
                        } else {
                            retryCount = maxRetries;

                            captureStillPicture();

                            focusStartTime = System.currentTimeMillis();
                        }
                    }
                    break;
            }
        }
    };
    public Rect cropRegion = null;

    /**
     * Every camera callback registered here uses backgroundHandler, so they run in sequence on
     * backgroundThread.
     */
    public Camera2Controller(Context context, HandlerThread backgroundThread) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        backgroundHandler = new Handler(backgroundThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // Delayed capture posted by takePicture
                    case 0:
                        captureStillPicture();
                        break;
                }
            }
        };
    }

    /**
     * Runs on the calling thread, unlike configureSession, which posts; nothing happens unless
     * both the device and outputs exist.
     */
    public final void createCaptureSession() {
        if (cameraDevice != null && outputSurfaces != null) {
            try {
                cameraDevice.createCaptureSession(outputSurfaces, sessionStateCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                // A failed session request closes the device, so it has to be opened again.
                cameraDevice.close();
                cameraDevice = null;
            }
        }
    }

    /**
     * previewSize must be set through setPreviewSize first, since the reader takes its width and
     * height from it.
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        previewSurface = new Surface(surfaceTexture);

        // A JPEG reader sized like the preview and holding up to 5 images; still captures target
        // only this surface.
        imageReader = ImageReader.newInstance(previewSize.x, previewSize.y, ImageFormat.JPEG, 5);
        imageReader.setOnImageAvailableListener(onImageAvailableListener, backgroundHandler);

        List<Surface> outputs = new ArrayList<>();
        outputs.add(previewSurface);
        outputs.add(imageReader.getSurface());

        configureSession(outputs);
    }

    /**
     * Without a device, createRequestBuilder returns null and no request is made. The builder is
     * kept in requestBuilder so triggerAutoFocus can read and edit it.
     */
    public void startPreviewRequest() {
        try {
            requestBuilder = createRequestBuilder(CameraDevice.TEMPLATE_PREVIEW);
            if (requestBuilder == null) return;

            boolean tapFocus = triggerAutoFocus();

            if (previewSurface != null) {
                requestBuilder.addTarget(previewSurface);
            }

            // The START triggers of a tap focus go out once, in a single capture; the repeating
            // request carries them idle, so its frames do not restart the focus scan.
            if (tapFocus) {
                captureFrame(requestBuilder.build(), captureCallback);
            }
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);

            setRepeatingRequest(requestBuilder.build(), captureCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null instead of throwing when no device is open; callers treat null as the camera
     * being gone.
     */
    public CaptureRequest.Builder createRequestBuilder(int template) throws CameraAccessException {
        if (cameraDevice == null) return null;

        return cameraDevice.createCaptureRequest(template);
    }

    /**
     * Skipped without a session; the call is posted to backgroundHandler and any exception it
     * throws is dropped.
     */
    public void setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
        if (captureSession == null) return;

        backgroundHandler.post(() -> {
            try {
                captureSession.setRepeatingRequest(request, callback, backgroundHandler);
            } catch (Exception ignored) {

            }
        });
    }

    /**
     * Message 0 fires captureStillPicture after 1300 ms unless the capture callback took the
     * picture first, in which case captureStillPicture removes it. Without running preview frames,
     * only this message triggers the capture.
     */
    public void takePicture(CameraCallbacks.PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;

        capturePending = true;

        backgroundHandler.sendEmptyMessageDelayed(0, 1300);
    }

    /**
     * Drops all pending posts and messages, including a delayed capture, then nulls both handlers;
     * afterwards configureSession closes an open device instead of configuring it.
     */
    public void release() {
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler = null;
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * Maps view coordinates to sensor active-array coordinates by mirroring, rotating, then
     * stretching the rotated view bounds onto activeArrayRect, which configureTransform sets
     * first.
     */
    public final Matrix createPreviewMatrix(boolean mirror, int sensorOrientation, RectF viewRect) {
        Matrix matrix = new Matrix();

        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(-sensorOrientation);

        RectF rotatedRect = viewRect;
        // mapRect rewrites the given RectF in place. Example: orientation 90 and a view of
        // (0,0,1080,1920) rotate to (0,-1080,1920,0).
        matrix.mapRect(rotatedRect);

        Matrix fillMatrix = new Matrix();
        // FILL scales each axis on its own; for that rect and a 4000x3000 array, x scales by
        // 4000/1920 and y by 3000/1080, with -1080 moved to the array top.
        fillMatrix.setRectToRect(rotatedRect, activeArrayRect, Matrix.ScaleToFit.FILL);
        // setConcat(fill, matrix) applies matrix first and fill second, so points are mirrored and
        // rotated before being stretched.
        matrix.setConcat(fillMatrix, matrix);

        return matrix;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Posted so it runs in order with the camera callbacks; storing outputSurfaces there lets a
     * later onOpened reuse the same outputs.
     */
    public void configureSession(List<Surface> outputs) {
        if (backgroundHandler == null) {
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }

            return;
        }

        backgroundHandler.post(() -> {
            outputSurfaces = outputs;

            if (cameraDevice != null && outputs != null) {
                try {
                    cameraDevice.createCaptureSession(outputs, sessionStateCallback, backgroundHandler);
                } catch (CameraAccessException e) {
                    cameraDevice.close();
                    cameraDevice = null;
                }
            }
        });
    }

    /**
     * Rounds each edge separately with Math.round, so 10.5 becomes 11 and -10.5 becomes -10.
     */
    public final Rect toRect(RectF rectF) {
        Rect r = new Rect();
        r.left = Math.round(rectF.left);
        r.top = Math.round(rectF.top);
        r.right = Math.round(rectF.right);
        r.bottom = Math.round(rectF.bottom);
        return r;
    }

    /**
     * Builds a square one fifth of the view width, centered on touchPoint within the clamp bounds,
     * then maps it to sensor coordinates. Example: view (0,0,1080,1920) and tap (540,960) give
     * side 216, half 108 and the square (432,852,648,1068) before mapping.
     */
    public final Rect computeFocusRect() {
        int tapX = touchPoint.x;
        int tapY = touchPoint.y;

        int squareSize = viewRect.width() / 5;
        int halfSquareSize = squareSize / 2;
        int left = MathUtils.clamp(tapX - halfSquareSize, viewRect.left, viewRect.right - squareSize);
        int top = MathUtils.clamp(tapY - halfSquareSize, viewRect.top, viewRect.bottom - squareSize);

        return toRect(mapToPreview(new RectF(left, top, left + squareSize, top + squareSize)));
    }

    /**
     * Returns true only when it has armed a tap focus in requestBuilder; without a tap region,
     * viewport or crop region it falls back to continuous picture focus. touchPoint must be set,
     * since computeFocusRect reads it unchecked.
     */
    public boolean triggerAutoFocus() {
        if (requestBuilder == null) return false;
        // Uses the builder's crop when set, else the full active array; here the value only
        // decides whether tap focus can proceed.
        cropRegion = requestBuilder.get(CaptureRequest.SCALER_CROP_REGION);
        if (cropRegion == null) {
            cropRegion = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        }

        if (tapRect == null || viewRect == null || cropRegion == null) {
            requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            return false;
        }

        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);

        Rect region = computeFocusRect();
        // 1000 is the highest metering weight Camera2 accepts.
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{new MeteringRectangle(region, 1000)});
        // Both START triggers stay in requestBuilder until startPreviewRequest sends them once and
        // resets them to idle.
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        requestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

        return true;
    }

    public void setStateListener(CameraCallbacks.CameraStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * A missing sensor orientation is taken as 90 degrees, and front-facing lenses get a mirrored
     * matrix.
     */
    public void configureTransform(CameraCharacteristics characteristics, RectF viewRect) {
        Rect rect = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation == null) sensorOrientation = 90;
        activeArrayRect = new RectF(rect);

        Integer integer = characteristics.get(CameraCharacteristics.LENS_FACING);
        boolean mirror = integer != null && integer == CameraCharacteristics.LENS_FACING_FRONT;

        previewMatrix = createPreviewMatrix(mirror, sensorOrientation, viewRect);
    }

    /**
     * With a device already open it only restarts the preview request and notifies the listener;
     * otherwise it opens the camera on backgroundHandler.
     */
    public void openCamera2(String cameraId, CameraCharacteristics characteristics) {
        this.characteristics = characteristics;

        if (cameraDevice != null) {
            startPreviewRequest();

            if (stateListener != null) {
                stateListener.onCameraOpened();
            }
        } else {
            // Retry until the previously opened device has been closed
            if (openPending) {
                // Each retry re-enters this method 100 ms later, so polling ends once onClosed
                // clears openPending or a device is set.
                backgroundHandler.postDelayed(() -> openCamera2(cameraId, characteristics), 100);
                return;
            }

            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A CameraAccessException here is dropped, leaving cameraDevice null.
                        cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
                    } catch (CameraAccessException ignored) { }
                }
            });
        }
    }

    public void setFlashEnabled(boolean flashEnabled) {
        this.flashEnabled = flashEnabled;
    }

    /**
     * captureStillPicture calls this after sending the still, so the preview stream stops after
     * each picture.
     */
    public void stopRepeatingRequest() {
        if (captureSession != null) {
            try {
                captureSession.stopRepeating();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onCaptureStarted fires before the request is built; on any failure to build it the callback
     * gets onPictureTaken(null) and the preview stops.
     */
    public final void captureStillPicture() {
        if (pictureCallback != null) {
            pictureCallback.onCaptureStarted();
        }

        CaptureRequest.Builder builder = null;
        try {
            builder = createRequestBuilder(CameraDevice.TEMPLATE_STILL_CAPTURE);
            if (builder == null) {
                stopRepeatingRequest();
                if (pictureCallback != null) {
                    pictureCallback.onPictureTaken(null);
                }
                return;
            }
            // Only the JPEG reader is targeted, so the preview surface receives no frame from this
            // request.
            builder.addTarget(imageReader.getSurface());

            builder.set(CaptureRequest.CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT_STILL_CAPTURE);
            builder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraCharacteristics.CONTROL_AF_TRIGGER_IDLE);
            builder.set(CaptureRequest.JPEG_QUALITY, jpegQuality.byteValue());

            // Flash runs in TORCH mode for the still only when enabled and the characteristics
            // report a flash; otherwise it is forced off.
            if (!flashEnabled || !characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) {
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            } else {
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
            stopRepeatingRequest();
            if (pictureCallback != null) {
                pictureCallback.onPictureTaken(null);
            }
            return;
        }

        // The still's completion also goes to captureCallback; capturePending is cleared just
        // below, so that completion does not start another capture.
        captureFrame(builder.build(), captureCallback);

        // Cancels the fallback from takePicture so it cannot fire a second still.
        backgroundHandler.removeMessages(0);

        capturePending = false;

        stopRepeatingRequest();
    }

    /**
     * Sends one request; does nothing without a session and drops any exception.
     */
    public void captureFrame(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) {
        if (captureSession == null) return;

        try {
            captureSession.capture(request, callback, backgroundHandler);
        } catch (Exception ignored) { }
    }

    /**
     * Blocks the caller; if called on backgroundThread itself, closeRunnable could not run until
     * the two-second wait ended.
     */
    public void closeCamera() {
        closeLock.close();

        backgroundHandler.post(closeRunnable);

        // Waits up to two seconds for onClosed
        if (!closeLock.block(2000)) {
            Log.e("Camera2Api", "Timeout closing camera");
        }
    }

    /**
     * The same Rect becomes tapRect and viewRect; a copy goes to configureTransform because
     * createPreviewMatrix rewrites the rectangle it is given.
     */
    public void setViewport(int viewWidth, int viewHeight, Rect viewRect, CameraCharacteristics characteristics) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.tapRect = viewRect;
        this.viewRect = viewRect;

        configureTransform(characteristics, new RectF(viewRect));
    }

    /**
     * Needs previewMatrix from setViewport or configureTransform; the input rect is left
     * unchanged.
     */
    public RectF mapToPreview(RectF rectF) {
        RectF mapped = new RectF();
        previewMatrix.mapRect(mapped, rectF);
        return mapped;
    }

    public void setTouchPoint(Point touchPoint) {
        this.touchPoint = touchPoint;
    }

    public void setPreviewSize(Point previewSize) {
        this.previewSize = previewSize;
    }

    public void setMirrored(boolean mirrored) {

    }
}
