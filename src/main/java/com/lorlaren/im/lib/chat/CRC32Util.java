package com.lorlaren.im.lib.chat;

import java.util.zip.CRC32;

/**
 * The CRC32 that closes each frame.
 */
public class CRC32Util {

    /**
     * @return the CRC32 of {@code data} as 4 big-endian bytes
     */
    public static byte[] getCRC32ByteArray(byte[] data) {
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return ByteUtil.intToByteArray((int) crc32.getValue());
    }
}
