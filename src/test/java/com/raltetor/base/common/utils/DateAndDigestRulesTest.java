/*
 * Pins DateUtils formatting and day counting, and EncryptUtil hashing, to concrete values. Cases
 * relative to today are built by dayOffset from the current clock, so they hold on any date.
 */
package com.raltetor.base.common.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/** The date texts, day counts and request-sign digest that the list, node and network code use. */
public class DateAndDigestRulesTest {

    /**
     * Shifts now by whole days and formats it in the server's pattern. The time of day is kept, so
     * only calendar-day comparison gives stable results.
     */
    private static String dayOffset(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
    }

    @Test
    public void serverDatesAreReformattedAndUnreadableOnesGiveEmptyText() {
        assertEquals("2020-05-01", DateUtils.getFormat("2020-05-01 13:45:10"));
        assertEquals("2020年05月01日", DateUtils.getFormat("2020-05-01", "yyyy年MM月dd日"));
        assertEquals("2020-05-01 13:45", DateUtils.getRemoveSecond("2020-05-01 13:45:10"));
        assertEquals("2020-05-01 13:45", DateUtils.getRemoveSecond("2020-05-01 13:45"));
        // A date alone is padded to midnight.
        assertEquals("2020-05-01 00:00:00", DateUtils.getYYMMDDHHMMSS("2020-05-01"));
        assertEquals("", DateUtils.getFormat(""));
        // Unparseable text, like empty text, gives an empty string rather than an exception.
        assertEquals("", DateUtils.getFormat("soon"));
    }

    @Test
    public void dayDifferencesCountCalendarDaysFromStartToEnd() {
        // From 23:59 on May 1 to 00:01 on May 4 is barely over two days of elapsed time, yet the
        // result is 3, because calendar dates are counted.
        assertEquals(3, DateUtils.getDifferDay("2020-05-01 23:59:00", "2020-05-04 00:01:00"));
        // 2020 is a leap year, so going from Mar 1 back to Feb 28 crosses Feb 29, giving -2.
        assertEquals(-2, DateUtils.getDifferDay("2020-03-01", "2020-02-28"));
        assertEquals(0, DateUtils.getDifferDay("2020-05-01", ""));
        assertEquals(2, DateUtils.getDifferToDay(dayOffset(-2)));
        assertEquals(-1, DateUtils.compareToDay(dayOffset(-1)));
        assertEquals(0, DateUtils.compareToDay(dayOffset(0)));
        assertEquals(1, DateUtils.compareToDay(dayOffset(1)));
        // Null is treated like a future day and gives 1.
        assertEquals(1, DateUtils.compareToDay(null));
    }

    @Test
    public void encryptGivesTheLowerCaseHexDigest() throws Exception {
        String sign = "key&1700000000&name=工地&page=1";
        // The expected value is built with the JDK over UTF-8 bytes. %02x keeps the leading zero
        // of bytes below 0x10, so every byte gives two lowercase hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sign.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), EncryptUtil.encrypt(sign, "MD5"));
        // A fixed expected digest checks the result without relying on the loop above.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", EncryptUtil.encrypt("a", "MD5"));
    }
}
