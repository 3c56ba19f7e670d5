/*
 * Handles protobuf messages delivered through the NettyService callbacks and passes them on to the
 * app. onMessageResponse switches on the proto type. Authentication replies and error messages
 * only produce a toast. APP_PUSH payloads are parsed as TimelyMsg, posted on the default EventBus
 * as a ProtoMsgEvent, shown as a toast, and then announced with a sound or a vibration chosen from
 * the current ringer mode. Connection status changes go to the parent class first and are then
 * rebroadcast as ConnectStatusEvent. The Vibrator is fetched on first use and kept in a field.
 */
package com.lorlaren.common_code.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorlaren.common_code.callback.ConnectStatusEvent;
import com.lorlaren.common_code.callback.ProtoMsgEvent;
import com.lorlaren.im.lib.chat.NettyService;
import com.lorlaren.im.lib.type.ProtoType;
import com.alrenix.im.common.proto.bean.ErrorMsgBuilder;
import com.alrenix.im.common.proto.bean.ProtoMsgBuilder;
import com.alrenix.im.common.proto.bean.TimelyMsgBuilder;

import org.greenrobot.eventbus.EventBus;

public class ChatService extends NettyService {

    /**
     * Cached system Vibrator; null until the first vibration, then reused for later ones.
     */
    private Vibrator vibrator;

    @Override public void onMessageResponse(ProtoMsgBuilder.ProtoMsg msg) {
        try {

            // Proto types not listed here are ignored; AUTH_TOKEN and AUTH_TOKEN_RE share one branch.
            switch (msg.getProtoType()) {
                //认证账号的回复
                case ProtoType.TYPE.AUTH_TOKEN:
                case ProtoType.TYPE.AUTH_TOKEN_RE:
                    showToast("\u9a8c\u8bc1\u767b\u5f55\u6210\u529f");
                    break;
                case ProtoType.TYPE.ERROR_MSG:
                    // The payload bytes are parsed according to the proto type. A malformed
                    // payload throws InvalidProtocolBufferException, which skips the rest of this
                    // branch and is logged by the outer catch.
                    ErrorMsgBuilder.ErrorMsg errorMsg = ErrorMsgBuilder.ErrorMsg.parseFrom(msg.getMsg());
                    showToast(errorMsg.getDes());
                    break;
                case ProtoType.TYPE.APP_PUSH:
                    TimelyMsgBuilder.TimelyMsg timelyMsg = TimelyMsgBuilder.TimelyMsg.parseFrom(msg.getMsg());
                    // The event is posted before the toast and the alert, so subscribers receive
                    // it even if the alert below fails.
                    EventBus.getDefault().post(new ProtoMsgEvent(ProtoType.TYPE.APP_PUSH, timelyMsg.getMsg()));
                    showToast(timelyMsg.getMsg());
                    try {
                        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // Silent mode plays nothing and normal mode plays the default notification
                        // sound. Vibrate mode, and any other mode value, falls through to a
                        // vibration.
                        switch (am.getRingerMode()) {
                            case AudioManager.RINGER_MODE_SILENT:
                                break;
                            case AudioManager.RINGER_MODE_NORMAL:
                                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                r.play();
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                startVibrate();
                                break;
                            default:
                                startVibrate();
                                break;
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    private void startVibrate() {
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        }

        // Android reads this pattern as a 1000 ms delay followed by 1000 ms of vibration; a repeat
        // index of -1 plays it once.
        long[] pattern = { 1000, 1000 };
        vibrator.vibrate(pattern, -1);
    }

    @Override public void onServiceStatusConnectChanged(int statusCode, String errMsg) {
        // The parent handler runs first. Only STATUS_CONNECTED maps to true; every other code
        // posts false, and errMsg is not forwarded to subscribers.
        super.onServiceStatusConnectChanged(statusCode, errMsg);
        if (statusCode == STATUS_CONNECTED) {
            // 回调所有启动回调的activity
            EventBus.getDefault().post(new ConnectStatusEvent(true));
        } else {
            EventBus.getDefault().post(new ConnectStatusEvent(false));
        }
    }

    private void showToast(String text){
    }
}
