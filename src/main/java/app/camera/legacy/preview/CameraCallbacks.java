package app.camera.legacy.preview;

/**
 * Listeners of the camera2 controller (Camera2Controller): the device's state and the picture it takes.
 */
public interface CameraCallbacks {

    interface CameraStateListener {
        void onCameraOpened();

        void onSessionConfigured();
    }

    interface PictureCallback {
        /** The JPEG bytes of the picture, or null when no request could be made. */
        void onPictureTaken(byte[] data);

        void onCaptureStarted();
    }
}
