/*
 * Parses strings into BigDecimal, falling back to zero or to a caller-given default when the
 * string cannot be parsed, including null.
 */
package com.lorlaren.common_code.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static BigDecimal getDecimalByStr(String num) {
        BigDecimal bg = null;
        try {
            bg = new BigDecimal(num);
        } catch (Exception e) {
            bg = new BigDecimal("0");
        }
        return bg;
    }

    public static BigDecimal getDecimalByStrWithDefault(String num, String defaultNum) {
        BigDecimal bg = null;
        try {
            bg = new BigDecimal(num);
        } catch (Exception e) {
            // The default is parsed outside the try, so an unparsable defaultNum throws to the
            // caller.
            bg = new BigDecimal(defaultNum);
        }
        return bg;
    }
}
