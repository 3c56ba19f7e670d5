/*
 * Converts numbers to and from their big-endian byte form. It also converts longs to and from
 * base-32 text that uses digits 0 to 9 and then a to v.
 */
package com.lorlaren.im.lib.utils;

public final class NumberUtils {
    /**
     * 数字字符集
     */
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v'};

    /**
     * 将int转换为byte数组
     */
    public static byte[] int2Bytes(int val) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // For i = 0 the shift is 24, so b[0] gets the highest byte; 0x01020304 becomes {1, 2,
            // 3, 4}.
            b[i] = (byte) (val >> (32 - 8 * (i + 1)) & 0xFF);
        }
        return b;
    }

    /**
     * 将byte数组转换为int
     */
    public static int bytes2Int(byte[] b) {
        // Reads only the first four bytes; a shorter array throws, and any extra bytes are
        // ignored.
        int r = 0;
        for (int i = 0; i < 4; i++) {
            r <<= 8;
            r |= (b[i] & 0xFF);
        }
        return r;
    }

    /**
     * 将long转换为byte数组
     */
    public static byte[] long2Bytes(long val) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (val >> (64 - 8 * (i + 1)) & 0xFF);
        }
        return b;
    }

    /**
     * 将byte数组转换为long
     */
    public static long bytes2Long(byte[] b) {
        long r = 0;
        for (int i = 0; i < 8; i++) {
            r <<= 8;
            r |= (b[i] & 0xFF);
        }
        return r;
    }

    /**
     * 将整数转换为32进制表达的字符串
     */
    public static String numericTo32Str(long val) {
        StringBuilder sb = new StringBuilder();
        long i = val;
        int r;
        // The do-while makes zero give "0" instead of an empty string. Digits come out lowest
        // first and are reversed at the end; 33 gives digits 1 and 1, so "11".
        do {
            r = (int) (i & 0x1F);
            sb.append(DIGITS[r]);
            i >>= 5;
        } while (i > 0);
        return sb.reverse().toString();
    }

    /**
     * 将32进制字符串转换为整数
     */
    public static long _32StrToNumeric(String src) {
        byte[] bytes = src.getBytes();
        long r = 0;
        for (int i = 0; i < bytes.length; i++) {
            r <<= 5;
            // Characters from 'a' upward count from 10 and the rest count from '0', matching the
            // lowercase output of numericTo32Str; "11" gives (1 << 5) + 1 = 33.
            if (bytes[i] >= DIGITS[10]) {
                r += (bytes[i] - DIGITS[10] + 10);
            } else {
                r += (bytes[i] - DIGITS[0]);
            }
        }
        return r;
    }

    /**
     * 将int转换为单个byte
     */
    public static byte int2OneByte(int val) {
        return (byte) (val & 0xFF);
    }

    /**
     * 将单个byte转换为int
     */
    public static int oneByte2Int(byte val) {
        // Adding 0x80 twice adds 256 to negatives, giving the unsigned value; (byte) 0xFF, which
        // is -1, becomes 255.
        int r = val;
        if (r < 0) {
            r += 0x80;
            r += 0x80;
        }
        return r;
    }
}
