package app.camera.legacy.core.preview;

/**
 * Listeners of Camera1Controller: the camera's state and the picture it takes.
 */
public interface Camera1Callbacks {

    interface StateListener {
        void onCameraOpened();

        void onPreviewReady();
    }

    interface CaptureListener {
        /** The JPEG bytes of the picture, or null when the picture could not be taken. */
        void onPictureTaken(byte[] data);

        void onCaptureStarted();
    }
}
