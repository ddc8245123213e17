/*
 * Wraps the legacy android.hardware.Camera API for one camera: opening and releasing it, preview,
 * flash, tap-to-focus and still capture. Most calls do nothing when no camera is open, and they
 * swallow camera exceptions. For tap-to-focus, updateViewport stores the focus point and sensor
 * area, then builds focusMatrix, which maps sensor coordinates into the -1000..1000 area space. It
 * turns a square around the point into the focus and metering area and starts autofocus. For
 * capture, requestCapture starts autofocus and arms a 1300 ms timeout on the handler. Autofocus
 * success or the timeout, whichever comes first, calls capture with pictureCallback, and the
 * picture then goes to captureListener.
 */
package app.camera.legacy.core.preview;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.camera.legacy.core.settings.CameraUtils;
import app.camera.legacy.settings.MathUtils;

public class Camera1Controller
{
    /**
     * Null until openCamera and again after release; every public camera call checks it or catches
     * the failure.
     */
    public Camera camera;

    /**
     * Set by requestCapture and cleared by capture on both the success and failure paths, so
     * autofocus success arriving after the timeout already captured does not take a second
     * picture.
     */
    public boolean captureRequested = false;

    public Camera1Callbacks.StateListener stateListener;

    /**
     * Runs on the looper of the constructor's thread; it carries the message-0 capture timeout and
     * the state listener notifications.
     */
    public Handler handler;

    public Matrix transformMatrix;

    /**
     * Built by updateFocusMatrix; mapWithFocusMatrix dereferences it, so updateFocusMatrix must
     * run before any tap area is computed.
     */
    public Matrix focusMatrix;

    /**
     * Focus point in sensor-area coordinates, taken from updateViewport's width argument (focusY
     * from its height).
     */
    public int focusX;

    public int focusY;

    public Rect sensorArea;

    public RectF focusBounds;

    public int displayOrientation;

    public boolean mirror;

    public boolean flashOn;

    public Camera1Callbacks.CaptureListener captureListener;

    /**
     * The preview is stopped before the JPEG bytes are delivered; null data is not passed on.
     */
    public Camera.PictureCallback pictureCallback = (data, camera1) -> {

        stopPreview();

        if(captureListener != null && data != null)
            captureListener.onPictureTaken(data);
    };

    /**
     * Reads the current parameters, changes only the flash mode and writes them back; on failure
     * the camera keeps its previous flash mode.
     */
    public final void updateFlashMode()
    {
        if(camera != null)
            try
            {
                Camera.Parameters params = camera.getParameters();
                if(flashOn)
                    params.setFlashMode("on");
                else
                    params.setFlashMode("off");

                camera.setParameters(params);
            }
            catch(RuntimeException ignored)
            {
            }
    }

    /**
     * The thread must already be started so getLooper returns a looper for the handler.
     */
    public Camera1Controller(HandlerThread thread)
    {
        Camera.PreviewCallback previewCallback = (data, camera1) -> {
        };
        handler = new Handler(thread.getLooper())
        {
            @Override
            public void handleMessage(@NonNull Message msg)
            {
                super.handleMessage(msg);
                // Capture anyway if autofocus did not report success in time
                if(msg.what == 0)
                    capture(pictureCallback);
            }
        };
    }

    // Maps view coordinates into the camera's -1000..1000 focus area space
    public final Matrix createFocusMatrix(boolean mirror, int orientation, RectF rectInner)
    {
        // Flips x when mirrored, then rotates by the negative orientation; mapRect rewrites
        // rectInner in place, so the caller's rect is changed.
        Matrix mirrorMatrix = new Matrix();
        float scale = 1;
        if(mirror)
            scale = -1;
        mirrorMatrix.setScale(scale, 1);
        mirrorMatrix.postRotate(-orientation);
        mirrorMatrix.mapRect(rectInner);

        Matrix m2 = new Matrix();
        // focusBounds must already be set, as it is the destination rectangle.
        m2.setRectToRect(rectInner, focusBounds, Matrix.ScaleToFit.FILL);

        // Concatenation order applies mirrorMatrix first and then the rect fit; with no mirror,
        // orientation 0 and sensor 0,0,4000,3000, point 2000,1500 maps to 0,0.
        m2.setConcat(m2, mirrorMatrix);

        return m2;
    }

    public void openCamera(int id)
    {
        // Releases any camera already held so reopening does not keep the old one.
        release();
        camera = Camera.open(id);
        camera.setErrorCallback(errorCallback);
        // Both notifications are posted together on the handler thread right after opening, before
        // any preview texture has been attached.
        handler.post(() ->
        {
            if(stateListener != null)
            {
                stateListener.onCameraOpened();
                stateListener.onPreviewReady();
            }
        });
    }

    /**
     * Returns null on any failure, including when no camera is open, since the resulting
     * NullPointerException is caught here.
     */
    public Size[] getSupportedPictureSizes2()
    {
        try
        {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            Size[] toReturn = new Size[pictureSizes.size()];

            Camera.Size sz;
            for(int i = 0; i < pictureSizes.size(); i++)
            {
                sz = pictureSizes.get(i);
                toReturn[i] = new Size(sz.width, sz.height);
            }

            return toReturn;
        }
        catch(Exception e)
        {
        }
        return null;
    }

    public void setParameters(Camera.Parameters params)
    {
        if(camera != null)
            try
            {
                camera.setParameters(params);
            }
            catch(RuntimeException e)
            {
            }
    }

    public void setDisplayOrientation(int redo)
    {
        // Stored even with no camera so later focus and transform matrices use it.
        this.displayOrientation = redo;
        if(camera == null)
        {
            return;
        }
        try
        {
            camera.setDisplayOrientation(redo);
        }
        catch(Exception e)
        {
            Log.e("Camera1Api", "setDisplayOrientation", e);
        }
    }

    public void requestCapture(Camera1Callbacks.CaptureListener listener)
    {
        this.captureListener = listener;
        this.captureRequested = true;
        // Autofocus success goes to autoFocusCallback, which captures at once and cancels the
        // timeout below.
        triggerAutoFocus();
        handler.sendEmptyMessageDelayed(0, 1300);
    }

    public void stopPreview()
    {
        if(camera != null)
        {
            camera.stopPreview();
        }
    }

    public RectF mapWithFocusMatrix(RectF src)
    {
        RectF dst = new RectF();
        focusMatrix.mapRect(dst, src);
        return dst;
    }

    public final Rect toRect(RectF rect)
    {
        Rect r = new Rect();
        r.left = Math.round(rect.left);
        r.top = Math.round(rect.top);
        r.right = Math.round(rect.right);
        r.bottom = Math.round(rect.bottom);
        return r;
    }

    public void updateTransformMatrix(int width, int height)
    {
        this.transformMatrix = new Matrix();
        boolean mirrored = mirror;
        int ori = displayOrientation;
        Matrix temp = new Matrix();
        CameraUtils.prepareMatrix(temp, mirrored, ori, width, height);

        temp.invert(this.transformMatrix);
    }

    public void updateViewport(int width, int height, Rect sensorArraySize, Rect surfaceSize)
    {
        if(surfaceSize == null)
            return;

        this.focusX = width;
        this.focusY = height;
        this.sensorArea = sensorArraySize;
        // Order matters: focusMatrix and sensorArea must be set before calculateTapArea reads
        // them.
        this.updateFocusMatrix(new RectF(sensorArraySize));
        // Only the surface's right and bottom are used, as the size for the transform matrix.
        Rect focusArea = calculateTapArea(surfaceSize.right, surfaceSize.bottom);
        applyFocusAndMeteringAreas(focusArea, focusArea);
        triggerAutoFocus();
    }

    public void release()
    {
        if(camera != null)
        {
            camera.release();
            camera = null;
        }
    }

    public void startPreview()
    {
        if(camera != null)
        {
            try
            {
                camera.startPreview();
            }
            catch(Exception ignored)
            {
            }
        }
    }

    public Size[] getSupportedPreviewSizes2()
    {
        if(camera != null)
            try
            {
                Camera.Parameters params = camera.getParameters();
                // Same conversion as for picture sizes, but from the preview sizes.
                List<Camera.Size> pictureSizes = params.getSupportedPreviewSizes();
                Size[] toReturn = new Size[pictureSizes.size()];
                Camera.Size sz;

                for(int i = 0; i < pictureSizes.size(); i++)
                {
                    sz = pictureSizes.get(i);
                    toReturn[i] = new Size(sz.width, sz.height);
                }
                return toReturn;
            }
            catch(Exception e)
            {
                return null;
            }
        return null;
    }

    public void setFlashOn(boolean showFlash)
    {
        this.flashOn = showFlash;
        // Applies immediately if a camera is open; otherwise setPreviewTexture applies the stored
        // flag later.
        updateFlashMode();
    }

    public final void applyFocusAndMeteringAreas(Rect focusRect, Rect meteringRect)
    {
        if(camera == null)
            return;

        try
        {
            Camera.Parameters params = camera.getParameters();
            String focusMode = params.getFocusMode();

            // Focus areas are set only when the device supports at least one; auto mode is chosen
            // first when it is listed as supported.
            if(params.getMaxNumFocusAreas() != 0 && focusMode != null)
            {
                if(CameraUtils.supports("auto", params.getSupportedFocusModes()))
                    params.setFocusMode("auto");

                List<Camera.Area> area = new ArrayList<>();
                // The single area gets weight 1000, so it alone drives focus; metering below uses
                // the same rule.
                area.add(new Camera.Area(focusRect, 1000));
                params.setFocusAreas(area);
            }

            if(params.getMaxNumMeteringAreas() > 0)
            {
                List<Camera.Area> area = new ArrayList<>();
                area.add(new Camera.Area(meteringRect, 1000));
                params.setMeteringAreas(area);
            }

            // One write carries both areas; if it throws, the camera keeps its earlier parameters.
            camera.setParameters(params);

        }
        catch(Exception ignored)
        {
        }
    }

    public void capture(Camera.PictureCallback callback)
    {
        if(camera != null)
        {
            try
            {
                camera.takePicture(null, null, callback);
            }
            catch(RuntimeException e)
            {
                // No picture will come, so the listener gets null rather than onCaptureStarted.
                captureRequested = false;
                if(captureListener != null)
                {
                    captureListener.onPictureTaken(null);
                }
                return;
            }
            // onCaptureStarted fires once takePicture returns; the image bytes arrive later
            // through the callback.
            captureRequested = false;
            if(captureListener != null)
            {
                captureListener.onCaptureStarted();
            }
        }
    }

    public void setStateListener(Camera1Callbacks.StateListener listener)
    {
        this.stateListener = listener;
    }

    public void setPreviewTexture(SurfaceTexture st)
    {
        if(camera != null)
        {
            try
            {
                camera.setPreviewTexture(st);
            }
            catch(Exception ignored)
            {
            }
            // Re-applies the stored flash flag after the texture is attached.
            updateFlashMode();
        }
    }

    public void setMirror(boolean mirror)
    {
        this.mirror = mirror;
    }

    public void updateFocusMatrix(RectF sensorArraySizeRectF)
    {
        Rect focusArea = new Rect(-1000, -1000, 1000, 1000);
        RectF rectF = sensorArraySizeRectF;
        Integer displayOrientation = this.displayOrientation;
        if(displayOrientation == null)
        {
            displayOrientation = 90;
        }
        // Set before createFocusMatrix because that method fits the sensor rect onto it.
        this.focusBounds = new RectF(focusArea);
        this.focusMatrix = this.createFocusMatrix(mirror, displayOrientation, rectF);
    }

    public int computeImageRotation(int relativeToNatural, int id)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);

        // Facing 1 is the front camera, whose rotation runs the other way: orientation 270 with 90
        // gives r = 0, so 0. A back camera with orientation 90 and 0 gives 90.
        if(info.facing == 1)
        {
            int r = (info.orientation + relativeToNatural) % 360;
            return (360 - r) % 360;
        }
        else
        {
            return (info.orientation - relativeToNatural + 360) % 360;
        }
    }

    public void triggerAutoFocus()
    {
        if(camera != null)
        {
            try
            {
                // Any focus run in progress is cancelled, and the mode is forced to auto before
                // starting a new one. Any failure here is ignored, and a pending capture then
                // relies on the timeout.
                camera.cancelAutoFocus();
                Camera.Parameters params = camera.getParameters();
                params.setFocusMode("auto");
                camera.setParameters(params);
                camera.autoFocus(autoFocusCallback);
            }
            catch(Exception ignored)
            {
            }
        }
    }

    // Builds a 144px square around the focus point, clamped inside the sensor area
    public final Rect calculateTapArea(int mx, int my)
    {
        float clickSize = 144f;
        // 144 / 2 = 72, so a focus point of 500 puts the square at 428..572 before
        // MathUtils.clamp.
        int scaledClickWidth = (int) clickSize / 2;

        // The arguments serve only here; mx and my are then reused as the square's top-left
        // corner.
        updateTransformMatrix(mx, my);

        if(transformMatrix == null)
            return null;

        // The clamp keeps the whole square inside the sensor area: with sensor 0..4000 and focusX
        // 3990, the corner 3918 clamps to 3856, so the square spans 3856..4000.
        mx = MathUtils.clamp(focusX - scaledClickWidth, sensorArea.left, sensorArea.right - (int) clickSize);
        my = MathUtils.clamp(focusY - scaledClickWidth, sensorArea.top, sensorArea.bottom - (int) clickSize);

        // The square is mapped into area space by focusMatrix and rounded to whole units.
        return toRect(mapWithFocusMatrix(new RectF(mx, my, mx + (int) clickSize, my + (int) clickSize)));
    }

    public Camera.ErrorCallback errorCallback = (error, camera1) ->
    {
    };

    public Camera.AutoFocusCallback autoFocusCallback = (success, camera1) ->
    {
        // Failed focus does nothing here, so the timeout still triggers capture; on success the
        // timeout is removed so capture runs once.
        if(captureRequested && success)
        {
            handler.removeMessages(0);
            capture(pictureCallback);
        }
    };

    public Camera.Parameters getParameters()
    {
        if(camera != null)
            try
            {
                // Null when no camera is open or reading fails, so callers must check.
                return camera.getParameters();
            }
            catch(RuntimeException ignored)
            {
            }
        return null;
    }

}
