/*
 * Derives chat identifiers: session ids and row keys built from a 16-character MD5 of the
 * participants, plus extraction of a group id from a prefixed string. The single-chat methods put
 * the larger uuid first, so both sides of a conversation get the same id. Row keys end in base 32
 * of MAX_TIME_MILLIS minus the message time, so later messages get smaller time parts.
 */
package com.lorlaren.im.lib.utils;

import java.util.Random;

public final class IMUtils {

    public static final int TYPE_CHAT_GROUP = 1; // 群聊
    public static final int TYPE_CHAT_SINGLE = 2; // 单聊

    public static final String GROUP_HEADER_MARKING = "__gcid:";//前缀标记

    public static final int SDK_VERSION = 1;

    /**
     * 时间戳最大值
     */
    private static final long MAX_TIME_MILLIS = 9000000000000L;

    /**
     * 时间戳最小值
     */
    private static final long MIN_TIME_MILLIS = 1000000000000L;

    /**
     * 补位用的0字符串（0~6个）
     */
    private static final String[] BLANK_CHARACTER = {"", "0", "00", "000", "0000", "00000", "000000"};

    private static final Random RANDOM = new Random();

    public static int protoid = 0;

    /**
     * IMRowkey
     * Rowkey = (32进制)MD5(16位)反转 + uuid 压位第一位 + uuid 压位第一位(双方) + ( 最大时间戳 - 当前毫秒数 )转32进制
     */
    public static String imRowkey(long timeMillis, String uuidOne, String uuidTwo) {
        // 非法时间
        if (timeMillis > MAX_TIME_MILLIS || timeMillis < MIN_TIME_MILLIS)
            return null;
        // 较大的uuid在前
        if (uuidOne.compareTo(uuidTwo) <= 0) {
            String tempUuid = uuidOne;
            uuidOne = uuidTwo;
            uuidTwo = tempUuid;
        }
        StringBuilder key = new StringBuilder();
        // reverse() runs while the builder holds only the hash, so the hash is reversed before the
        // two initials are appended; both uuids must be non-empty for append(s, 0, 1).
        key.append(MD5Utils.MD5_16("uuid:" + uuidOne + "#uuid:" + uuidTwo)).reverse()
                .append(uuidOne, 0, 1).append(uuidTwo, 0, 1);
        // Subtracting from the maximum makes later times give smaller values.
        String timeStr = NumberUtils.numericTo32Str(MAX_TIME_MILLIS - timeMillis);
        int numb = 10 - timeStr.length();
        return key.append(BLANK_CHARACTER[numb]).append(timeStr).append("====").toString();
    }

    /**
     * 群聊IMRowkey
     * Rowkey = (32进制)MD5(16位)反转 + gcid 压位第一位 + uuid 压位第一位 + ( 最大时间戳 - 当前毫秒数 )转32进制
     */
    public static String imGcIdRowKey(long timeMillis, String uuid, String gcid) {
        // 非法时间
        if (timeMillis > MAX_TIME_MILLIS || timeMillis < MIN_TIME_MILLIS)
            return null;
        StringBuilder key = new StringBuilder();
        // No swap is needed here because gcid and uuid play fixed roles; gcid comes first in both
        // the hash input and the initials.
        key.append(MD5Utils.MD5_16("gcid:" + gcid + "#uuid:" + uuid)).reverse()
                .append(gcid, 0, 1).append(uuid, 0, 1);
        String timeStr = NumberUtils.numericTo32Str(MAX_TIME_MILLIS - timeMillis);
        int numb = 10 - timeStr.length();
        return key.append(BLANK_CHARACTER[numb]).append(timeStr).append("====").toString();
    }

    /**
     * 生成单聊SessionId
     */
    public static String creatSingleSessionId(String uuidOne, String uuidTwo) {
        // Uses the same ordering and hash input as imRowkey, so this id equals the hash part of a
        // single-chat row key before it is reversed.
        if (uuidOne.compareTo(uuidTwo) <= 0) {
            String tempUuid = uuidOne;
            uuidOne = uuidTwo;
            uuidTwo = tempUuid;
        }
        return MD5Utils.MD5_16("uuid:" + uuidOne + "#uuid:" + uuidTwo);
    }

    /**
     * 生成群聊SessionId
     */
    public static String creatGroupSessionId(String uuidOne, String gcid) {
        return MD5Utils.MD5_16("gcid:" + gcid + "#uuid:" + uuidOne);
    }

    /**
     * 根据ctoid获取gcid
     */
    public static String getGcidFromCtoid(String ctoid) {
        String gcid = "";
        try {
            // Drops as many leading characters as the prefix has, without checking that the prefix
            // is present; "__gcid:abc" gives "abc". Null or too-short input throws, the exception
            // is swallowed and "" is returned.
            gcid = ctoid.substring(GROUP_HEADER_MARKING.length(), ctoid.length());
        } catch (Exception e) {
        }
        return gcid;
    }

}
