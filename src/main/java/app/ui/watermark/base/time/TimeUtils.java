package app.ui.watermark.base.time;

/** The clock in seconds. */
public final class TimeUtils {
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
