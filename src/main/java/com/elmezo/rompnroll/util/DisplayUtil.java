/*
 * Converts dp to pixels, rounding to nearest: 3 dp at density 1.5 gives 5.
 */
package com.elmezo.rompnroll.util;

public class DisplayUtil {

    public static int dip2px(float dip, float density) {
        return (int) (dip * density + 0.5f);
    }
}
