package com.raltetor.base.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Inputs are the server's "yyyy-MM-dd HH:mm:ss" text or a shorter form of it
 * ("yyyy-MM-dd HH:mm", "yyyy-MM-dd"); a text of digits only is read as epoch milliseconds.
 * Formatting methods return "" for null or unreadable input unless they say otherwise. Day
 * differences count calendar days in the default time zone.
 */
public class DateUtils {

    public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DAY = "yyyy-MM-dd";

    private static final String[] INPUT_FORMATS = {FORMAT_FULL, FORMAT_MINUTE, FORMAT_DAY};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /** "2020-05-01 13:45:10" gives "2020-05-01". */
    public static String getFormat(String date) {
        return getFormat(date, FORMAT_DAY);
    }

    /** Reformats the date with {@code pattern}, e.g. "yyyy年MM月dd日". */
    public static String getFormat(String date, String pattern) {
        Date d = toDate(date);
        return d == null ? "" : format(d, pattern);
    }

    /** The day part, "yyyy-MM-dd", comparable with {@code getNowTime("yyyy-MM-dd")}. */
    public static String getDay(String date) {
        return getFormat(date, FORMAT_DAY);
    }

    /** "yyyy-MM-dd" as well; the form the date pickers match days by. */
    public static String getYYMMDD(String date) {
        return getFormat(date, FORMAT_DAY);
    }

    /** "yyyy-MM-dd", from a date with or without its time. */
    public static String getFormatSmallToYMD(String date) {
        return getFormat(date, FORMAT_DAY);
    }

    /** "yyyy.MM.dd". */
    public static String getYMD(String date) {
        return getFormat(date, "yyyy.MM.dd");
    }

    /** "yyyy年MM月dd日". */
    public static String getYearMD(String date) {
        return getFormat(date, "yyyy年MM月dd日");
    }

    /** "MM月dd日"; the input may be epoch milliseconds as text. */
    public static String getDeliveryDate(String date) {
        return getFormat(date, "MM月dd日");
    }

    /** "MM-dd HH:mm", the short form shown beside a reader's name. */
    public static String getReaderDate(String date) {
        return getFormat(date, "MM-dd HH:mm");
    }

    /** The full "yyyy-MM-dd HH:mm:ss" form; a bare day gets 00:00:00. */
    public static String getYYMMDDHHMMSS(String date) {
        return getFormat(date, FORMAT_FULL);
    }

    /**
     * Drops the seconds: "2020-05-01 13:45:10" gives "2020-05-01 13:45". Text without seconds
     * comes back unchanged, null gives "".
     */
    public static String getRemoveSecond(String date) {
        if (date == null) {
            return "";
        }
        Date d = parseStrict(date, FORMAT_FULL);
        return d == null ? date : format(d, FORMAT_MINUTE);
    }

    /** Epoch milliseconds as "yyyy-MM-dd HH:mm". */
    public static String getFormatMM(long millis) {
        return format(new Date(millis), FORMAT_MINUTE);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime() {
        return getNowTime(FORMAT_FULL);
    }

    public static String getNowTime(String pattern) {
        return format(new Date(), pattern);
    }

    /** Now as "MM月dd日HH时", e.g. "05月01日13时". */
    public static String getCurrentMonthDayHourStr() {
        return getNowTime("MM月dd日HH时");
    }

    public static Date parse(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
    }

    /** Epoch milliseconds of the date read with {@code pattern}, 0 when it cannot be read. */
    public static long dateToUnixTimestamp(String date, String pattern) {
        try {
            return parse(date, pattern).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Calendar days from {@code start} to {@code end}: positive when end is later, e.g.
     * ("2020-05-01", "2020-05-04 08:00:00") gives 3. 0 when either date cannot be read.
     */
    public static int getDifferDay(String start, String end) {
        Date s = toDate(start);
        Date e = toDate(end);
        if (s == null || e == null) {
            return 0;
        }
        return daysBetween(s, e);
    }

    /** Calendar days from {@code date} to today: positive for a past date, 0 when unreadable. */
    public static int getDifferToDay(String date) {
        Date d = toDate(date);
        return d == null ? 0 : daysBetween(d, new Date());
    }

    /**
     * Compares the date's day with today: -1 before today, 0 today, 1 after today. An unreadable
     * date gives 1, so it is neither overdue nor due.
     */
    public static int compareToDay(String date) {
        Date d = toDate(date);
        if (d == null) {
            return 1;
        }
        return Integer.signum(-daysBetween(d, new Date()));
    }

    private static int daysBetween(Date from, Date to) {
        long diff = startOfDay(to) - startOfDay(from);
        // Rounding absorbs the hour gained or lost across a daylight-saving change.
        return (int) Math.round((double) diff / DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Date toDate(String date) {
        if (date == null) {
            return null;
        }
        String text = date.trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.matches("\\d{9,}")) {
            return new Date(Long.parseLong(text));
        }
        for (String pattern : INPUT_FORMATS) {
            Date d = parseStrict(text, pattern);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static Date parseStrict(String text, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setLenient(false);
        try {
            return sdf.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
