/*
 * Pins the outputs of the number and text helpers in BigDecimalUtils, RegularUtils and Util for
 * fixed inputs.
 */
package com.lorlaren.common_code.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/** The number and text rules that the order, price and clue screens rest on. */
public class NumberAndTextRulesTest {

    @Test
    public void decimalsFallBackWhenTheTextIsNoNumber() {
        assertEquals(new BigDecimal("12.50"), BigDecimalUtils.getDecimalByStr("12.50"));
        // Non-numeric text and null both give ZERO instead of throwing; with a default given,
        // empty text gives that default.
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.getDecimalByStr("abc"));
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.getDecimalByStr(null));
        assertEquals(new BigDecimal("1"), BigDecimalUtils.getDecimalByStrWithDefault("", "1"));
    }

    @Test
    public void chineseRunsAreJoinedAndOtherTextDropped() {
        assertEquals("中文", RegularUtils.getChinese("a中b文"));
        assertEquals("", RegularUtils.getChinese("abc 123"));
    }

    @Test
    public void moneyIsShownInYuanWithTheDecimalsEachScreenExpects() {
        // 12990 / 100 is 129.9 with scale 1; each formatter then decides how many decimals show.
        BigDecimal cents = new BigDecimal("12990").divide(new BigDecimal("100"));
        assertEquals("129.90", Util.getMoneyFormatString(cents));
        assertEquals("129.90", Util.getMoneyFormatStringNotZero(cents));
        assertEquals("129.9", Util.getMoneyFormatNotZero(cents));
        assertEquals("246", Util.getMoneyFormatStringNotZero(new BigDecimal("246.00")));
        // 0.005 is shown as 0.01, so the rounding goes up at the half.
        assertEquals("0.01", Util.getMoneyFormatString(new BigDecimal("0.005")));
        // A form amount goes back to fen as a whole number that parses as a long.
        assertEquals("12345", Util.getNumberFormatString(new BigDecimal("123.45").multiply(new BigDecimal("100"))));
        // subZeroAndDot trims trailing zeros and a dot left bare, and leaves a whole number such
        // as 100 as it is.
        assertEquals("3.5", Util.subZeroAndDot("3.50"));
        assertEquals("3", Util.subZeroAndDot("3.00"));
        assertEquals("100", Util.subZeroAndDot("100"));
    }
}
