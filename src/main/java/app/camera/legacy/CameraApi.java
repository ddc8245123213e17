/*
 * Declares the camera operations the app calls, mirroring android.hardware.Camera methods but
 * passing sizes as CameraSize values instead of Camera.Size. Several callbacks and listeners are
 * typed as Object, so an implementation must cast them to the platform type it expects. Some
 * members have no one-to-one Camera method: zoom, flash mode, metering area, extras and fallback
 * mode. LegacyCamera in this package supplies those with stored or fixed values.
 */
package app.camera.legacy;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;

import app.webview.bootstrap.Sizes.CameraSize;

import java.io.IOException;
import java.util.List;

public interface CameraApi {

    Camera.Parameters getParameters();

    void lock();

    void release();

    void unlock();

    List<CameraSize> getSupportedPreviewSizes3();

    void setErrorCallback(Camera.ErrorCallback callback);

    void cancelAutoFocus();

    List<CameraSize> getSupportedPictureSizes3();

    void setPreviewSize(CameraSize size);

    void startFaceDetection();

    void enableShutterSound(boolean enable);

    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg);

    void setParameters(Camera.Parameters params);

    void setPreviewTexture(SurfaceTexture texture);

    void setPictureSize(CameraSize pictureSize);

    void addCallbackBuffer(byte[] buffer);

    void startPreview();

    void stopFaceDetection();

    void reconnect() throws IOException;

    void setDisplayOrientation(int degrees);

    void setPreviewCallback(Camera.PreviewCallback previewCallback);

    /**
     * Takes Object so the callback type is not fixed here; LegacyCamera casts it to
     * Camera.AutoFocusCallback, so passing any other type fails with ClassCastException.
     */
    void autoFocus(Object autoFocusCallback);

    void setPreviewCallbackWithBuffer(Camera.PreviewCallback previewCallback);

    void setZoomChangeListener(Camera.OnZoomChangeListener zoomChangeListener);

    void setFaceDetectionListener(Object listener);

    void setPreviewDisplay(SurfaceHolder previewDisplay) throws IOException;

    void stopPreview();

    void setFallbackMode(int mode);

    void setAutoFocusMoveCallback(Object object);

    void setZoom(float newLevel);

    void setFlashMode(int flashMode);

    void setMeteringArea(Rect rect);

    float getMaxZoom();

    boolean isSmoothZoomSupported();

    int getFlashMode();

    void setVideoSize(CameraSize videoSize);

    Bundle getExtras();

    void setThumbnailSize(CameraSize cameraSize);

    class CameraException extends Exception {
    }
}
