package app.core.faceapp.net.request;

/** A face server call that failed: the server's (or HTTP) code and its message; code -1 when no answer came. */
public class FaceApiException extends Exception {
    private final int code;

    public FaceApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
