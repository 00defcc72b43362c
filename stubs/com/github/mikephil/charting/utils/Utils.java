// Stand-in for MPAndroidChart 3's Utils: the one constant the callers read.
package com.github.mikephil.charting.utils;

public final class Utils {
    /** The smallest positive double. */
    public static final double DOUBLE_EPSILON = Double.MIN_VALUE;

    private Utils() {
    }
}
