/*
 * Converts between a kind number and its zero-based position.
 */
package com.nf.jni;

/**
 * The game's resource kinds as plain numbers 1..n.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    /** The n kinds: 1, 2, ..., n. */
    public static int[] values(int n) {
        // n of 0 gives an empty array; a negative n throws.
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        // The inverse of values: kind 1 gives 0, kind 3 gives 2.
        return value - 1;
    }
}
