/*
 * Two independent time gates over the wall clock. tryAcquire uses a fixed two-second window
 * tracked in lastAcquireMillis, while tryAcquireDefault and tryAcquireAfter share
 * lastAcquireMillisAlt, so passing one gate never blocks the other.
 */
package app.core.camera.settings;

/**
 * 限流器，防止短时间内连续多次触发。
 */
public class RateLimiter {
    /** 距上次放行超过 2 秒才放行。 */
    public static boolean tryAcquire() {
        long now = System.currentTimeMillis();
        // Math.abs also lets a call through when the clock has moved back by more than the window.
        // Both fields start at zero, so the first call to either gate passes.
        if (Math.abs(now - lastAcquireMillis) > 2000L) {
            lastAcquireMillis = now;
            return true;
        }
        return false;
    }

    /** 间隔 500 毫秒。 */
    public static boolean tryAcquireDefault() { return tryAcquireAfter(500L); }

    /** 距上次放行超过 intervalMillis 才放行。 */
    public static boolean tryAcquireAfter(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastAcquireMillisAlt) > intervalMillis) {
            lastAcquireMillisAlt = now;
            return true;
        }
        return false;
    }

    public static long lastAcquireMillis;
    public static long lastAcquireMillisAlt;
}
