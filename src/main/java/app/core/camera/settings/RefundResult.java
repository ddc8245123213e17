/*
 * An immutable record of a refund outcome, holding order id, success flag, timestamp and
 * signature. Equality compares all four fields, hashing combines the same four, and toString gives
 * a readable form.
 */
package app.core.camera.settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * 退款结果值对象。
 */
public final class RefundResult {

    public final String orderId;
    public final boolean refundResult;
    public final long timestamp;
    public final String signature;

    public RefundResult(String orderId, boolean refundResult, long timestamp, String signature) {
        this.orderId = orderId;
        this.refundResult = refundResult;
        this.timestamp = timestamp;
        this.signature = signature;
    }

    public final boolean isRefundResult() { return refundResult; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RefundResult)) return false;
        RefundResult other = (RefundResult) o;
        // Intrinsics.areEqual compares the strings null-safely, so two results whose orderId or
        // signature are both null can still be equal.
        return Intrinsics.areEqual(orderId, other.orderId)
                && refundResult == other.refundResult
                && timestamp == other.timestamp
                && Intrinsics.areEqual(signature, other.signature);
    }

    @Override
    public int hashCode() {
        int h = orderId.hashCode();
        // This is the usual 31-multiplier hash. The flag adds 1 or 0 and Long.hashCode folds the
        // timestamp's high and low halves, so equal objects get equal hashes.
        h = h * 31 + (refundResult ? 1 : 0);
        h = h * 31 + Long.hashCode(timestamp);
        h = h * 31 + signature.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // The text starts with Refund rather than the full class name.
        return "Refund(orderId=" + orderId
                + ", refundResult=" + refundResult
                + ", timestamp=" + timestamp
                + ", signature=" + signature + ")";
    }
}
