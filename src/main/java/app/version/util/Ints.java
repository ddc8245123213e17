/*
 * Both methods return Integer.compare(a, b), which is negative, zero or positive and cannot
 * overflow.
 */
package app.version.util;

public final class Ints {

    private Ints() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compareValues(int a, int b) {
        return Integer.compare(a, b);
    }
}
