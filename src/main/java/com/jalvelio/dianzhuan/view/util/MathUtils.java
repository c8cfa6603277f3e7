package com.jalvelio.dianzhuan.view.util;

public class MathUtils {

    /**
     * Returns dividend / divisor rounded up, e.g. ceilDivide(3, 10) = 4. A divisor of 0 throws
     * ArithmeticException.
     */
    public static int ceilDivide(int divisor, int dividend) {

        if (dividend % divisor == 0) {
            return dividend / divisor;
        } else {
            return dividend / divisor + 1;
        }
    }

}
