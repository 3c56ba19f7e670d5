package com.raltetor.base.common.utils.imageCompression;

/**
 * String checks.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
