package com.lorlaren.im.lib.chat;

/**
 * Numbers to bytes in network (big-endian) order, as the frame header carries them.
 */
public class ByteUtil {

    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
