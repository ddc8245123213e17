/*
 * Adapts one android.hardware.Camera, opened by id in the constructor, to CameraApi by forwarding
 * each call to it. Forwarding methods copy the field into a local and do nothing, or return null,
 * once release() has cleared it, so calls made after release are ignored rather than failing.
 * Preview and picture sizes set through the interface are only stored, and setParameters reads
 * them back to retry a failed update when fallbackMode is 2. Zoom, flash and metering members are
 * empty or return fixed values.
 */
package app.camera.legacy;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;

import app.webview.bootstrap.Sizes.CameraSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class LegacyCamera implements CameraApi {

    /**
     * Null after release(); every method checks for that.
     */
    public Camera camera;
    /**
     * Set by setPreviewSize but never sent to the camera directly; setParameters applies it only
     * on its fallback retry, and it may stay null.
     */
    public CameraSize previewSize;
    public CameraSize pictureSize;
    /**
     * Controls how setParameters reacts to a RuntimeException: only the value 2 triggers the
     * retry, and the default 0 swallows the failure.
     */
    public int fallbackMode = 0;

    public LegacyCamera(int id) {
        // Camera.open throws a RuntimeException if the camera with this id cannot be opened, for
        // example while another client holds it, so construction fails instead of leaving camera
        // null.
        camera = Camera.open(id);
    }

    @Override
    public Camera.Parameters getParameters() {
        Camera.Parameters parameters = null;
        Camera camera = this.camera;
        if (camera != null) {
            parameters = camera.getParameters();
        }
        return parameters;
    }

    @Override
    public void lock() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public void release() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.release();
            // Clearing the field makes a second release() a no-op and turns every later forwarding
            // call into nothing.
            this.camera = null;
        }
    }

    @Override
    public void unlock() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.unlock();
        }
    }

    @Override
    public List<CameraSize> getSupportedPreviewSizes3() {
        List<CameraSize> cameraSizes = null;
        Camera camera = this.camera;
        if (camera != null) {
            // Converts each platform Camera.Size into a CameraSize with the same width and height,
            // keeping the camera's order. A released camera yields null, not an empty list, so
            // callers must check for null; getSupportedPictureSizes3 behaves the same way.
            List<Camera.Size> previewSizes = camera.getParameters().getSupportedPreviewSizes();
            cameraSizes = new ArrayList<>();
            for (Camera.Size size : previewSizes) {
                cameraSizes.add(new CameraSize(size.width, size.height));
            }
        }
        return cameraSizes;
    }

    @Override
    public void setErrorCallback(Camera.ErrorCallback callback) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.setErrorCallback(callback);
        }
    }

    @Override
    public void cancelAutoFocus() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    public List<CameraSize> getSupportedPictureSizes3() {
        List<CameraSize> cameraSizes = null;
        Camera camera = this.camera;
        if (camera != null) {
            List<Camera.Size> pictureSizes = camera.getParameters().getSupportedPictureSizes();
            cameraSizes = new ArrayList<>();
            for (Camera.Size size : pictureSizes) {
                cameraSizes.add(new CameraSize(size.width, size.height));
            }
        }
        return cameraSizes;
    }

    @Override
    public void setPreviewSize(CameraSize size) {
        previewSize = size;
    }

    @Override
    public void startFaceDetection() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.startFaceDetection();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void enableShutterSound(boolean enabled) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.enableShutterSound(enabled);
        }
    }

    @Override
    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        }
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
        Camera camera = this.camera;
        if (camera != null) {
            try {
                camera.setParameters(parameters);
            } catch (ConcurrentModificationException ignore) {
            } catch (RuntimeException ex) {
                // In fallback mode 2, reapply the stored sizes and retry once
                if (fallbackMode == 2) {
                    // The retry writes the stored preview and picture sizes into the caller's
                    // Parameters, each only when it is set. For example, a stored 1280x720 preview
                    // replaces whatever preview size the Parameters held.
                    if (previewSize != null) {
                        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());
                    }
                    if (pictureSize != null) {
                        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());
                    }
                    // This second attempt is outside any try, so if it also fails, its
                    // RuntimeException reaches the caller.
                    this.camera.setParameters(parameters);
                }
            }
        }
    }

    @Override
    public void setPreviewTexture(SurfaceTexture texture) {
        Camera camera = this.camera;
        if (camera != null) {
            try {
                camera.setPreviewTexture(texture);
            } catch (IOException e) {
                // The platform's checked IOException is rethrown unchecked, since the interface
                // method declares none.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void setPictureSize(CameraSize size) {
        pictureSize = size;
    }

    @Override
    public void addCallbackBuffer(byte[] buffer) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.addCallbackBuffer(buffer);
        }
    }

    @Override
    public void startPreview() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void stopFaceDetection() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.stopFaceDetection();
        }
    }

    @Override
    public void reconnect() {
        Camera camera = this.camera;
        if (camera != null) {
            try {
                // An IOException from reconnect is swallowed, so the interface's declared
                // IOException is never thrown here and the caller cannot see that reconnecting
                // failed.
                camera.reconnect();
            } catch (IOException ignore) {
            }
        }
    }

    @Override
    public void setDisplayOrientation(int degrees) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.setDisplayOrientation(degrees);
        }
    }

    @Override
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    @Override
    public void autoFocus(Object callback) {
        Camera camera = this.camera;
        if (camera != null) {
            // The Object argument is cast to Camera.AutoFocusCallback: any other type throws
            // ClassCastException, while null passes the cast.
            camera.autoFocus((Camera.AutoFocusCallback) callback);
        }
    }

    @Override
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(callback);
        }
    }

    @Override
    public void setZoomChangeListener(Camera.OnZoomChangeListener listener) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.setZoomChangeListener(listener);
        }
    }

    @Override
    public void setFaceDetectionListener(Object listener) {
        Camera camera = this.camera;
        if (camera != null) {
            camera.setFaceDetectionListener((Camera.FaceDetectionListener) listener);
        }
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) {
        Camera camera = this.camera;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void stopPreview() {
        Camera camera = this.camera;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void setFallbackMode(int fallbackMode) {
        this.fallbackMode = fallbackMode;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setAutoFocusMoveCallback(Object callback) {
        Camera camera = this.camera;
        if (camera != null) {
            // The platform method exists only from API 16 (Jelly Bean), and @TargetApi only
            // silences the lint check, so callers must guard the OS version themselves.
            camera.setAutoFocusMoveCallback((Camera.AutoFocusMoveCallback) callback);
        }
    }

    /**
     * Zoom, flash mode and metering area requests are accepted and discarded.
     */
    @Override
    public void setZoom(float dummy){}

    @Override
    public void setFlashMode(int dummy){}

    @Override
    public void setMeteringArea(Rect dummy){}

    /**
     * Reports no zoom range, no smooth zoom and a flash mode of -1; setVideoSize and
     * setThumbnailSize likewise do nothing, and getExtras returns null.
     */
    @Override
    public float getMaxZoom(){
        return 0;
    }

    @Override
    public boolean isSmoothZoomSupported(){
        return false;
    }

    @Override
    public int getFlashMode(){
        return -1;
    }

    @Override
    public void setVideoSize(CameraSize size){}

    @Override
    public Bundle getExtras(){
        return null;
    }

    @Override
    public void setThumbnailSize(CameraSize cameraSize){}

}
