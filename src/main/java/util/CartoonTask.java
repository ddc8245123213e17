package util;

/** Thrown when the app is started without the state it needs. */
public class CartoonTask extends RuntimeException {

    public CartoonTask(String message) {
        super(message);
    }
}
