/*
 * Turns a numeric string into a BigDecimal divided by 100, and optionally labels it with 元, 千 or 万
 * depending on its size.
 */
package com.lorlaren.common_code.utils.sputil;

import com.lorlaren.common_code.utils.BigDecimalUtils;

import java.math.BigDecimal;

public class MoneyUtils {
    public static String getMoneyWithUnit(String money) {
        // Dividing by 100, 1000 or 10000 always terminates, so an unscaled divide is exact. For
        // example, "150000" gives 1500, which falls in the 1000 band, so the result is "1.5千".
        // Only the float comparisons are inside the try.
        BigDecimal decimal = BigDecimalUtils.getDecimalByStr(money).divide(BigDecimalUtils.getDecimalByStr("100"));
        try {
            if (Float.parseFloat(decimal.toString()) < 1000) {
                return decimal.toString() + "元";
            } else if (Float.parseFloat(decimal.toString()) < 10000 && Float.parseFloat(decimal.toString()) >= 1000) {
                return decimal.divide(new BigDecimal(1000)) + "千";
            } else {
                return decimal.divide(new BigDecimal(10000)) + "万";
            }
        } catch (Exception ex) {
            return "";
        }
    }

    public static BigDecimal getMoney(String money) {
        return BigDecimalUtils.getDecimalByStr(money).divide(BigDecimalUtils.getDecimalByStr("100"));
    }
}
