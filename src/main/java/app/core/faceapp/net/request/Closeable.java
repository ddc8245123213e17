package app.core.faceapp.net.request;

/** Told when a face server call has sent its photo. */
public interface Closeable {
    void onUploaded(String filePath);
}
