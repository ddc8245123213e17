package app.core.faceapp.net.request;

/** Told when a face server call has sent its photo. */
public interface UploadListener {
    void onUploaded(String filePath);
}
