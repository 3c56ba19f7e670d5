package com.lorlaren.im.lib.chat;

/**
 * Address of the IM server. Both values are settings: they start from the system properties
 * {@code zf.im.host} and {@code zf.im.port}, and the login and user-info screens overwrite them
 * with the user's {@code im_host} ("host:port").
 */
public class Const {

    public static String HOST = System.getProperty("zf.im.host", "127.0.0.1");

    /** 0 until the setting or the user's im_host gives a port. */
    public static int TCP_PORT = Integer.getInteger("zf.im.port", 0);
}
