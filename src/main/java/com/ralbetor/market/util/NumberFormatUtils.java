/*
 * Exact decimal division of numeric strings with half-up rounding, plus plain long parsing.
 */
package com.ralbetor.market.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberFormatUtils {

    /**
     * 精确除法，保留 scale 位小数（四舍五入）
     */
    public static BigDecimal divide(String dividend, String divisor, int scale) {
        // For example "2" / "3" at scale 2 gives 0.67; a zero divisor throws ArithmeticException.
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, RoundingMode.HALF_UP);
    }

    public static long parseLong(String value) {
        return Long.parseLong(value);
    }
}
