package com.jalvelio.dianzhuan.view.util;

public class MathUtils {

    /**
     * Returns divisor / divider rounded up, e.g. ceilDivide(3, 10) = 4. A divider of 0 throws
     * ArithmeticException.
     */
    public static int ceilDivide(int divider, int divisor) {

        if (divisor % divider == 0) {
            return divisor / divider;
        } else {
            return divisor / divider + 1;
        }
    }

}
