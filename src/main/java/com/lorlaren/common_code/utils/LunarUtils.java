/*
 * The constructor turns one moment into a lunar date. It counts whole days from lunar 1900-01-01
 * (solar 1900-01-31), then subtracts whole lunar years and then months, taking their lengths from
 * LUNAR_INFO, until the remainder fits in one month. The month, leap flag and day where it stops
 * are kept for getMonth and getDay. getChinaDayString writes a day number out in words, and the
 * private helpers each read one year's table entry.
 */
package com.lorlaren.common_code.utils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Converts a moment to its date in the Chinese lunar calendar (1900-01-31 to 2100-12-31), using
 * the usual table of month lengths and leap months. Dates outside that range are clamped to it.
 */
public class LunarUtils {

    /**
     * One entry per lunar year from 1900: bits 15..4 are months 1..12 (set = 30 days, clear = 29),
     * bits 3..0 the leap month (0 = none), bit 16 the leap month's length (set = 30 days).
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977, // 1910-1919
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570, // 1980-1989
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0, // 1990-1999
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930, // 2010-2019
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520, // 2020-2029
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
            0x0d520 // 2100
    };

    /**
     * Indexed by month - 1, so month must stay in 1..12.
     */
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * month is 1..12. leap is true when the date falls in the leap month, which comes right after
     * the regular month with the same number.
     */
    private int month;
    private int day;
    private boolean leap;

    /**
     * @param timeMillis the moment to convert; its calendar day in the device time zone is used
     */
    public LunarUtils(long timeMillis) {
        Calendar local = Calendar.getInstance();
        local.setTimeInMillis(timeMillis);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Rebuilding the local calendar day at UTC midnight makes the subtraction below a whole
        // number of days, whatever the time of day or any daylight-saving shift.
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1900, Calendar.JANUARY, 31); // lunar 1900-01-01
        int offset = (int) ((utc.getTimeInMillis() - base.getTimeInMillis()) / DAY_MILLIS);
        // Moments before 1900-01-31 give a negative offset, and clamping makes them lunar
        // 1900-01-01.
        offset = Math.max(0, offset);

        int year = 1900;
        // The loop stops at 2100 even when days remain, so later dates stay in 2100 and the month
        // walk below clamps them.
        while (year < 2100 && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leapMonth = leapMonth(year);
        month = 1;
        leap = false;
        while (true) {
            int days = leap ? leapDays(year) : monthDays(year, month);
            // 2100 month 12 ends the walk whatever days remain.
            if (offset < days || (year == 2100 && month == 12)) {
                break;
            }
            offset -= days;
            // With leap month 4 the order is 4, leap 4, 5. After regular month 4 the number stays
            // and leap turns on; after the leap month, leap turns off and the number advances.
            if (!leap && month == leapMonth) {
                leap = true;
            } else {
                leap = false;
                month++;
            }
        }
        // offset is zero-based: 0 gives day 1. The cap at 30 only bites for dates clamped into
        // 2100.
        day = Math.min(offset + 1, 30);
    }

    /** The lunar month's name without "月": "正" .. "腊", a leap month as "闰四". */
    public String getMonth() {
        return (leap ? "闰" : "") + MONTH_NAMES[month - 1];
    }

    /** The lunar day of the month, 1..30. */
    public int getDay() {
        return day;
    }

    /** A lunar day number as written: 1 "初一", 10 "初十", 20 "二十", 21 "廿一", 30 "三十". */
    public String getChinaDayString(int day) {
        // Days over 30 give an empty string.
        if (day > 30) {
            return "";
        }
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Example: day 15 picks tens[14 / 10] = "十" and DAY_UNITS[14 % 10] = "五", so "十五". Day 21
        // gives "廿一".
        String[] tens = {"初", "十", "廿"};
        return tens[(day - 1) / 10] + DAY_UNITS[(day - 1) % 10];
    }

    private static int yearDays(int year) {
        // 348 is 12 months of 29 days. Each 30-day month adds one, and the leap month adds its
        // full length.
        int sum = 348;
        // Tests bits 0x8000 down to 0x10, the twelve regular months.
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((LUNAR_INFO[year - 1900] & bit) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        // Month 1 tests 0x8000 and month 12 tests 0x10.
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }
}
