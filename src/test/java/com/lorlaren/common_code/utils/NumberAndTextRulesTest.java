package com.lorlaren.common_code.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/** The number and text rules that the order, price and clue screens rest on. */
public class NumberAndTextRulesTest {

    @Test
    public void decimalsFallBackWhenTheTextIsNoNumber() {
        assertEquals(new BigDecimal("12.50"), BigDecimalUtils.getDecimalByStr("12.50"));
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.getDecimalByStr("abc"));
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.getDecimalByStr(null));
        assertEquals(new BigDecimal("1"), BigDecimalUtils.getDecimalByStrWithDefault("", "1"));
    }

    @Test
    public void chineseRunsAreJoinedAndOtherTextDropped() {
        assertEquals("中文", RegularUtils.getChinese("a中b文"));
        assertEquals("", RegularUtils.getChinese("abc 123"));
    }
}
