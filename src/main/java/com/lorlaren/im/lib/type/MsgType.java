/*
 * Integer codes for chat message kinds: text, image, voice, a system welcome message and a test
 * code.
 */
package com.lorlaren.im.lib.type;

public final class MsgType {
    public final static int CHAT_TXT = 101;//文字聊天
    public final static int CHAT_IMG = 102;//图片聊天
    public final static int CHAT_VOX = 103;//语音聊天
    public final static int CHAT_WELCOME_MSG = 104;//系统欢迎语
    public final static int CHAT_INDEX = 1101;//测试的
}
