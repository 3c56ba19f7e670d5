/*
 * Builds the byte frames for outgoing requests. getEncryptBytes serialises a request object to
 * JSON and encrypts it. getRequestHeader builds a header whose length field describes those
 * encrypted bytes. getRequestBody appends the body and a CRC32 trailer to the header. The same
 * encrypted array must go to both later steps, or the length field will not match the body.
 */
package com.lorlaren.im.lib.chat;

import com.google.gson.Gson;

public class RequestUtil {

    /**
     * 获取利用Blowfish加密后的byte数组
     */
    public static byte[] getEncryptBytes(Object request) {
        // 将对象映射成json串
        Gson gson = new Gson();
        String requestJson = gson.toJson(request);
        // 将Json格式的String 加密成 byte数组
        return new Blowfish().encryptBytes(requestJson);
    }


    /**
     * 帧头：固定标识、终端类型、版本字节、命令ID以及请求体长度
     *
     * @param requestBody 加密后的请求体
     * @param type        终端类型
     * @param commandId   命令ID
     * @return 请求消息头组成的byte数组
     */
    public static byte[] getRequestHeader(byte[] requestBody, int type, int commandId) {
        // Six fixed-layout bytes: three marker bytes, the terminal type cut to its low 8 bits,
        // then two constant bytes.
        byte[] protocolNumber = {(byte) 0xfe, (byte) 0xed, (byte) 0xfe, (byte) type, (byte) 0x01, (byte) 0x02};
        // The cast keeps only the low 16 bits of commandId.
        byte[] cmd = ByteUtil.shortToByteArray((short) commandId);
        // The length counts only the encrypted body, not the header or the CRC trailer.
        byte[] requestBodyLength = ByteUtil.intToByteArray(requestBody.length); //字节数组长度

        // The header size is 6 plus whatever sizes ByteUtil returns for the short and the int.
        byte[] result = new byte[protocolNumber.length + cmd.length + requestBodyLength.length];
        System.arraycopy(protocolNumber, 0, result, 0, protocolNumber.length);
        System.arraycopy(cmd, 0, result, protocolNumber.length, cmd.length);
        System.arraycopy(requestBodyLength, 0, result, protocolNumber.length + cmd.length, requestBodyLength.length);
        return result;
    }

    /**
     * 返回最终请求消息的byte数组
     *
     * @return 请求消息帧头以及请求消息Body组成的byte数组
     * @param requestHeaderByte 请求包头
     * @param requestBodyByte   请求包体
     */
    public static byte[] getRequestBody(byte[] requestHeaderByte, byte[] requestBodyByte) {
        //CRC32加验
        byte[] crcByte = CRC32Util.getCRC32ByteArray(requestBodyByte);

        // The frame is header, then body, then the CRC of the body alone; the header is not part
        // of the checksum.
        byte[] result = new byte[requestHeaderByte.length + requestBodyByte.length + crcByte.length];
        System.arraycopy(requestHeaderByte, 0, result, 0, requestHeaderByte.length);
        System.arraycopy(requestBodyByte, 0, result, requestHeaderByte.length, requestBodyByte.length);
        System.arraycopy(crcByte, 0, result, requestHeaderByte.length + requestBodyByte.length, crcByte.length);
        return result;
    }
}
