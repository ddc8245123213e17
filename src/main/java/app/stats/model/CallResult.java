/*
 * Carries the outcome of a call as an error, a value and an extra object, each set once at
 * construction.
 */
package app.stats.model;

public final class CallResult {

    public final Throwable error;

    public final Object value;

    public final Object extra;

    public CallResult(StatsCall call, Throwable error, Object value, Object extra) {
        this.error = error;
        this.value = value;
        this.extra = extra;
    }
}
