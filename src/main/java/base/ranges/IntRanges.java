package base.ranges;

/** Integer ranges to loop over. */
public final class IntRanges {

    private IntRanges() {
    }

    /** from, from + 1, … up to but not including until; empty when until is not above from. */
    public static int[] range(int from, int until) {
        int[] values = new int[Math.max(0, until - from)];
        for (int i = 0; i < values.length; i++) values[i] = from + i;
        return values;
    }
}
