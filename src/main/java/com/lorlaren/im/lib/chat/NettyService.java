package com.lorlaren.im.lib.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.alrenix.im.common.proto.bean.AuthMsgBuilder;
import com.alrenix.im.common.proto.bean.ProtoMsgBuilder;
import com.alrenix.im.common.proto.bean.StatusMsgBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorlaren.im.lib.type.ProtoType;
import com.lorlaren.im.lib.utils.IMUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;
import timber.log.Timber;

/**
 * Keeps the connection to the IM server at {@link Const#HOST}:{@link Const#TCP_PORT}: connects,
 * authenticates with the starter's extras (token, im_uuid, uc_key, device_uuid, app_identifier),
 * sends a heartbeat while idle, reconnects after a drop, and hands each received
 * {@link ProtoMsgBuilder.ProtoMsg} to the subclass.
 * <p>
 * Every frame, both ways, is the one {@link RequestUtil} builds: a 12-byte header (FE ED FE,
 * terminal type, 01 02, the proto type as a short, the body length as an int, big-endian), the
 * serialized ProtoMsg, and the CRC32 of that body.
 */
public abstract class NettyService extends Service {

    /** Terminal type carried in byte 3 of each header sent by the app. */
    public static final int TERMINAL_ANDROID = 2;
    /** AuthResponse status of an accepted login, and the status of a working connection. */
    public static final int STATUS_CONNECTED = 200;
    /** Status reported when the connection is lost or cannot be made. */
    public static final int STATUS_DISCONNECTED = -1;

    static final int HEART_BEAT_SECONDS = 30;
    static final long RECONNECT_DELAY_MILLIS = 3000;

    private ScheduledExecutorService executor;
    private volatile AuthMsgBuilder.AuthRequest authRequest;
    private volatile Channel channel;
    private volatile boolean destroyed;

    /**
     * Called on the connection's thread for every message other than the heartbeat answer; an
     * auth answer arrives here only when the login was accepted.
     */
    public abstract void onMessageResponse(ProtoMsgBuilder.ProtoMsg msg);

    /**
     * Status {@link #STATUS_CONNECTED} once the server accepted the login, the server's status
     * when it refused it, {@link #STATUS_DISCONNECTED} after a drop. Written to the day's IM log.
     */
    public void onServiceStatusConnectChanged(int statusCode, String errMsg) {
        WriteLogUtil.writeLogByThread("status " + statusCode + " " + errMsg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            authRequest = AuthMsgBuilder.AuthRequest.newBuilder()
                    .setSdkVersion(IMUtils.SDK_VERSION)
                    .setUckey(String.valueOf(extras.get("uc_key")))
                    .setImuuid(Integer.parseInt(String.valueOf(extras.get("im_uuid"))))
                    .setToken(String.valueOf(extras.get("token")))
                    .setDeviceUuid(String.valueOf(extras.get("device_uuid")))
                    .setAppIdentifier(String.valueOf(extras.get("app_identifier")))
                    // The starters give no channel.
                    .setChannelId(0L)
                    .build();
        }
        if (authRequest == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        schedule(0);
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        executor.shutdownNow();
        Channel current = channel;
        if (current != null) {
            current.close();
        }
        NioManager.getInstance().closeClient();
        super.onDestroy();
    }

    /** Connects after {@code delayMillis} unless a connection is open or the service is gone. */
    private void schedule(long delayMillis) {
        if (destroyed) {
            return;
        }
        try {
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, delayMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            // The service was destroyed meanwhile.
        }
    }

    private void connect() {
        Channel current = channel;
        if (destroyed || (current != null && current.isActive())) {
            return;
        }
        NioManager.getInstance().startClient(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) {
                ch.pipeline().addLast(new IdleStateHandler(HEART_BEAT_SECONDS * 3, HEART_BEAT_SECONDS, 0),
                        new FrameDecoder(), new ClientHandler());
            }
        });
        ChannelFuture future = NioManager.getInstance().connect(Const.HOST, Const.TCP_PORT);
        if (future == null) {
            onServiceStatusConnectChanged(STATUS_DISCONNECTED, "cannot connect to " + Const.HOST + ":" + Const.TCP_PORT);
            schedule(RECONNECT_DELAY_MILLIS);
        } else {
            channel = future.channel();
        }
    }

    private void send(Channel ch, int protoType, ByteString body) {
        ProtoMsgBuilder.ProtoMsg msg = ProtoMsgBuilder.ProtoMsg.newBuilder()
                .setProtoType(protoType)
                .setFromid(authRequest.getImuuid())
                .setBMultiSync(false)
                .setSendTimeMillis(System.currentTimeMillis())
                .setMsg(body)
                .build();
        ch.writeAndFlush(Unpooled.wrappedBuffer(frame(msg, TERMINAL_ANDROID)));
    }

    /** The whole frame of {@code msg}, as {@link RequestUtil} lays it out. */
    public static byte[] frame(ProtoMsgBuilder.ProtoMsg msg, int terminalType) {
        byte[] body = msg.toByteArray();
        return RequestUtil.getRequestBody(RequestUtil.getRequestHeader(body, terminalType, msg.getProtoType()), body);
    }

    private class ClientHandler extends SimpleChannelInboundHandler<ProtoMsgBuilder.ProtoMsg> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            send(ctx.channel(), ProtoType.TYPE.AUTH_TOKEN, authRequest.toByteString());
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ProtoMsgBuilder.ProtoMsg msg)
                throws InvalidProtocolBufferException {
            switch (msg.getProtoType()) {
                case ProtoType.TYPE.STATUS_HEART_BEAT:
                    // The server's answer to our heartbeat: the reader is no longer idle.
                    break;
                case ProtoType.TYPE.AUTH_TOKEN_RE:
                    int status = AuthMsgBuilder.AuthResponse.parseFrom(msg.getMsg()).getStatus();
                    onServiceStatusConnectChanged(status, status == STATUS_CONNECTED ? "" : "login refused");
                    if (status == STATUS_CONNECTED) {
                        onMessageResponse(msg);
                    } else {
                        // A refused token stays refused: stop instead of reconnecting.
                        stopSelf();
                    }
                    break;
                default:
                    onMessageResponse(msg);
                    break;
            }
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
            if (!(evt instanceof IdleStateEvent)) {
                ctx.fireUserEventTriggered(evt);
            } else if (((IdleStateEvent) evt).state() == IdleState.WRITER_IDLE) {
                StatusMsgBuilder.StatusMsg heartBeat = StatusMsgBuilder.StatusMsg.newBuilder()
                        .setImuuid(String.valueOf(authRequest.getImuuid()))
                        .setStatusType(ProtoType.USERSTATUSTYPE.USER_ONLINE)
                        .build();
                send(ctx.channel(), ProtoType.TYPE.STATUS_HEART_BEAT, heartBeat.toByteString());
            } else {
                // Nothing heard for three heartbeats: the connection is dead.
                ctx.close();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            if (!destroyed) {
                onServiceStatusConnectChanged(STATUS_DISCONNECTED, "connection lost");
                schedule(RECONNECT_DELAY_MILLIS);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Timber.e(cause, "IM connection");
            ctx.close();
        }
    }

    /**
     * Cuts the stream into frames and parses each body into a ProtoMsg. A stream that does not
     * start with FE ED FE is corrupt (the connection is closed); a frame whose CRC32 does not match
     * its body is dropped.
     */
    public static class FrameDecoder extends ByteToMessageDecoder {

        private static final int HEADER_LENGTH = 12;
        private static final int CRC_LENGTH = 4;

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            if (in.readableBytes() < HEADER_LENGTH) {
                return;
            }
            int start = in.readerIndex();
            if ((in.getByte(start) & 0xff) != 0xfe || (in.getByte(start + 1) & 0xff) != 0xed
                    || (in.getByte(start + 2) & 0xff) != 0xfe) {
                throw new CorruptedFrameException("not a frame header");
            }
            int bodyLength = in.getInt(start + 8);
            if (in.readableBytes() < HEADER_LENGTH + bodyLength + CRC_LENGTH) {
                return;
            }
            in.skipBytes(HEADER_LENGTH);
            byte[] body = new byte[bodyLength];
            in.readBytes(body);
            byte[] crc = new byte[CRC_LENGTH];
            in.readBytes(crc);
            if (!Arrays.equals(crc, CRC32Util.getCRC32ByteArray(body))) {
                Timber.w("IM frame dropped: CRC32 mismatch");
                return;
            }
            out.add(ProtoMsgBuilder.ProtoMsg.parseFrom(body));
        }
    }
}
