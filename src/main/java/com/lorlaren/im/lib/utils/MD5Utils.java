/*
 * Hex-encodes MD5 digests. MD5 gives the 32-character lowercase form, MD5_32 returns the same, and
 * MD5_16 takes its middle 16 characters. The String overloads use getBytes() with the platform
 * default charset, so the same text can hash differently under other defaults.
 */
package com.lorlaren.im.lib.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {

    private final static String KEY_MD5 = "MD5";

    /**
     * MD5加密,默认32
     *
     * @param data 字符串
     * @return MD5加密后的字符串
     */
    public static String MD5(String data) {
        return MD5(data.getBytes());
    }

    public static String MD5(byte[] data) {
        String hexValue = null;
        try {
            MessageDigest localMD5 = MessageDigest.getInstance(KEY_MD5);
            localMD5.update(data);
            byte[] md5Bytes = localMD5.digest();
            StringBuilder hexValueBuilder = new StringBuilder();
            for (byte md5Byte : md5Bytes) {
                // 按位与运算
                int val = md5Byte & 255;
                // 当val小于16时，补0
                if (val < 16) {
                    hexValueBuilder.append("0");
                }
                // 将val转化为16进制
                hexValueBuilder.append(Integer.toHexString(val));
            }
            hexValue = hexValueBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hexValue;
    }

    public static String MD5_32(String data) {
        return MD5(data);
    }

    public static String MD5_32(byte[] data) {
        return MD5(data);
    }

    public static String MD5_16(String data) {
        return MD5_16(data.getBytes());
    }

    /**
     * MD5加密,取MD5_32的第8~24位（16位）
     *
     * @param data 数组
     * @return MD5加密后的字符串
     */
    public static String MD5_16(byte[] data) {
        String hexValue = MD5(data);
        if (hexValue == null || hexValue.length() != 32) {
            return null;
        }
        // Characters 8 through 23, which are the hex of digest bytes 4 to 11.
        return hexValue.substring(8, 24);
    }
}
