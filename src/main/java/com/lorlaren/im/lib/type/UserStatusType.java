/*
 * Integer codes for user status: online, offline and a third, USER_WRITE.
 */
package com.lorlaren.im.lib.type;

/**
 * 客服、用户状态封装类
 *
 */
public class UserStatusType {
    public final static int USER_ONLINE = 201;//上线
    public final static int USER_OFFLINE = 202;//离线
    public final static int USER_WRITE = 203;
}
