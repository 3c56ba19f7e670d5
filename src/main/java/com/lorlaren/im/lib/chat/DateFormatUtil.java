package com.lorlaren.im.lib.chat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats of the IM log: {@code ymd} names the day folder, {@code ymdhms} stamps each line.
 */
public class DateFormatUtil {

    public enum DateFormatEnum {
        ymd("yyyy-MM-dd"),
        ymdhms("yyyy-MM-dd HH:mm:ss");

        private final String pattern;

        DateFormatEnum(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String format(long timeMillis, DateFormatEnum type) {
        return new SimpleDateFormat(type.pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
