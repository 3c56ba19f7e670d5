package com.lorlaren.im.lib.type;

public final class ProtoType {

    /**
     * The first digits group the codes: 10xxx error, 20xxx auth, 30xxx chat, 40xxx status, 50xxx
     * customer service.
     */
    public interface TYPE {
        int ERROR_MSG = 10100;//异常
        int AUTH_TOKEN = 20101;//连接认证(client发出)
        int AUTH_TOKEN_RE = 20102;//连接认证反馈(server发出)
        int CHAT_TRANSMIT = 30100;//单聊
        int CHAT_OFFLINE = 30200;//离线
        int APP_PUSH = 30500;//APP消息推送
        int CUSTOMER_WELCOME_MSG = 50200;//客服欢迎语
        int STATUS_USER = 40100;//客服状态告知(client发出)
        int STATUS_HEART_BEAT = 40200;//客服发心跳(client发出)
        int CUSTOMER_OBTAIN = 50100;//客服获取(client发出)
        int STATUS_CHANGE_SERVER = 40300;//服务器状态更新
    }

    public interface MSGTYPE {
        int TXT = 30102;//文字聊天
        int IMG = 30103;//图片聊天
        int VOX = 30104;//语音聊天
        int INDEX = 30101;//测试的
        int WELCOME_MSG = 30105;//系统欢迎语
    }

    public interface USERSTATUSTYPE {
        int USER_ONLINE = 40101;//上线
        int USER_OFFLINE = 40102;//离线
        int USER_WRITE = 40103;
    }
}
