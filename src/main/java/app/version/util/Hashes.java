/*
 * Combines three ints into one hash, folding each in with multiplier 31.
 */
package app.version.util;

public final class Hashes {

    private Hashes() {
    }

    public static int hash(int a, int b, int c) {
        return (31 * (31 * (31 + a) + b)) + c;
    }
}
