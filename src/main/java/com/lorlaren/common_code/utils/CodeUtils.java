/*
 * Tests one bit of a long value by its index.
 */
package com.lorlaren.common_code.utils;

public class CodeUtils {
    //十进制 转换二进制 判断第n位是否为1
    public static final boolean isTure(long value, int index) {
        // Example: value 10 is binary 1010, so index 1 gives true and index 2 false.
        return ((value & (1L << index)) != 0);
    }
}
