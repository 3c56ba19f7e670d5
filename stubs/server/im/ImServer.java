/*
 * Stands in for the app's IM server (netty + protobuf 2.5). It speaks the app's frame (see
 * NettyService.FrameDecoder and RequestUtil), accepts an AuthRequest with a token and answers
 * AuthResponse 200 (401 and a close without one), answers each heartbeat, and pushes messages of
 * any ProtoType to a connected user.
 *
 * Start: java im.ImServer [port] (default: the setting zf.im.port); tests: new ImServer().start(0).
 */
package im;

import com.alrenix.im.common.proto.bean.AuthMsgBuilder;
import com.alrenix.im.common.proto.bean.ProtoMsgBuilder;
import com.google.protobuf.ByteString;
import com.lorlaren.im.lib.chat.NettyService;
import com.lorlaren.im.lib.type.ProtoType;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

public final class ImServer implements AutoCloseable {

    /** Terminal type of the frames the server sends. */
    private static final int TERMINAL_SERVER = 0;

    private final Map<Integer, Channel> users = new ConcurrentHashMap<>();
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private Channel serverChannel;

    /** Binds {@code port} (0: any free port) on the loopback address. */
    public ImServer start(int port) throws InterruptedException {
        serverChannel = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new NettyService.FrameDecoder(), new Handler());
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        return this;
    }

    public int port() {
        return ((InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    /** Waits until user {@code imuuid} is logged in; false after {@code timeoutMillis}. */
    public synchronized boolean awaitUser(int imuuid, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!users.containsKey(imuuid) && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return users.containsKey(imuuid);
    }

    /** Sends {@code msg} as a message of {@code protoType} to user {@code imuuid}; false if not connected. */
    public boolean push(int imuuid, int protoType, ByteString msg) {
        Channel ch = users.get(imuuid);
        if (ch == null) {
            return false;
        }
        send(ch, protoType, msg);
        return true;
    }

    /** Closes user {@code imuuid}'s connection, as a network drop would. */
    public void drop(int imuuid) throws InterruptedException {
        Channel ch = users.remove(imuuid);
        if (ch != null) {
            ch.close().sync();
        }
    }

    @Override
    public void close() {
        if (serverChannel != null) {
            serverChannel.close();
        }
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }

    private static ChannelFuture send(Channel ch, int protoType, ByteString msg) {
        ProtoMsgBuilder.ProtoMsg protoMsg = ProtoMsgBuilder.ProtoMsg.newBuilder()
                .setProtoType(protoType).setFromid(0).setBMultiSync(false)
                .setSendTimeMillis(System.currentTimeMillis()).setMsg(msg).build();
        return ch.writeAndFlush(Unpooled.wrappedBuffer(NettyService.frame(protoMsg, TERMINAL_SERVER)));
    }

    private final class Handler extends SimpleChannelInboundHandler<ProtoMsgBuilder.ProtoMsg> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ProtoMsgBuilder.ProtoMsg msg) throws Exception {
            switch (msg.getProtoType()) {
                case ProtoType.TYPE.AUTH_TOKEN: {
                    AuthMsgBuilder.AuthRequest request = AuthMsgBuilder.AuthRequest.parseFrom(msg.getMsg());
                    boolean ok = !request.getToken().isEmpty();
                    ByteString response = AuthMsgBuilder.AuthResponse.newBuilder()
                            .setStatus(ok ? 200 : 401).build().toByteString();
                    ChannelFuture sent = send(ctx.channel(), ProtoType.TYPE.AUTH_TOKEN_RE, response);
                    if (!ok) {
                        sent.addListener(ChannelFutureListener.CLOSE);
                        break;
                    }
                    synchronized (ImServer.this) {
                        users.put(request.getImuuid(), ctx.channel());
                        ImServer.this.notifyAll();
                    }
                    break;
                }
                case ProtoType.TYPE.STATUS_HEART_BEAT:
                    send(ctx.channel(), ProtoType.TYPE.STATUS_HEART_BEAT, msg.getMsg());
                    break;
                default:
                    break;
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            users.values().remove(ctx.channel());
        }
    }

    /** Runs the stand-in on {@code zf.im.port} (or the first argument) until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("zf.im.port", 0);
        ImServer server = new ImServer().start(port);
        System.out.println("IM stand-in on 127.0.0.1:" + server.port());
        server.serverChannel.closeFuture().sync();
    }
}
