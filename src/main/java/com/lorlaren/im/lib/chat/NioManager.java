/*
 * Wraps Netty setup for both ends of the chat connection behind one shared instance. startServer
 * builds its own event-loop groups, binds a port and blocks the calling thread until the server
 * channel closes, then shuts both groups down. The client side keeps state: startClient must run
 * before connect, which reuses the stored Bootstrap. closeClient clears both fields, so a later
 * startClient can build them again.
 */
package com.lorlaren.im.lib.chat;

import io.netty.bootstrap.Bootstrap;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.AdaptiveRecvByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

public final class NioManager {
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach the
     * client fields below.
     */
    private static final NioManager _instance = new NioManager();

    /**
     * Set together by startClient and cleared together by closeClient; startClient and connect
     * test bootstrap, while closeClient tests worker.
     */
    private Bootstrap bootstrap = null;
    private EventLoopGroup worker = null;

    private NioManager() {
    }

    public static NioManager getInstance() {
        return _instance;
    }

    public void startServer(int port, final ChannelInitializer<Channel>
            initializer) {
        ServerBootstrap bootstrap = new ServerBootstrap();
        EventLoopGroup boss = new NioEventLoopGroup();
        EventLoopGroup worker = new NioEventLoopGroup();

        try {
            bootstrap.group(boss, worker);
            bootstrap.channel(NioServerSocketChannel.class);
            bootstrap.childHandler(initializer);

            bootstrap.option(ChannelOption.SO_BACKLOG, 2048);
            bootstrap.childOption(ChannelOption.SO_KEEPALIVE, true);
            bootstrap.childOption(ChannelOption.TCP_NODELAY, true);

            ChannelFuture future = bootstrap.bind(port);
            System.out.println("start");
            // Blocks until the bound channel closes, so startServer does not return while the
            // server runs; the finally block then releases both groups.
            future.channel().closeFuture().sync();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            boss.shutdownGracefully();
            worker.shutdownGracefully();
        }
    }

    public void startClient(final ChannelInitializer<Channel>
                                    initializer) {
        // A second call does nothing while a client is set up, so the first initializer stays in
        // effect until closeClient runs.
        if (bootstrap != null) {
            return;
        }

        bootstrap = new Bootstrap();
        worker = new NioEventLoopGroup();
        bootstrap.group(worker);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.handler(initializer);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        // The arguments are minimum, initial and maximum: receive buffers start at 64 KiB, never
        // grow past 64 KiB and may shrink to 64 bytes.
        bootstrap.option(ChannelOption.RCVBUF_ALLOCATOR, new
                AdaptiveRecvByteBufAllocator(64, 64 * 1024, 64 * 1024));
        // A connect attempt fails after one second, which makes future.sync() in connect throw.
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 1000);
    }

    public void closeClient() {
        if (worker == null) {
            return;
        }

        // shutdownGracefully only starts the shutdown and returns a future; the fields are cleared
        // at once, so startClient can build a fresh pair.
        worker.shutdownGracefully();
        worker = null;
        bootstrap = null;
    }

    /**
     * Returns null instead of throwing when the client is not started or the connection fails. On
     * failure the whole client is torn down, so startClient must run again before a retry.
     */
    public ChannelFuture connect(String host, int port) {
        try {
            if (bootstrap == null) {
                System.err.println("please start client");
                return null;
            }
            ChannelFuture future = bootstrap.connect(host, port);
            // sync rethrows the cause of a failed connect, which sends control to the catch block.
            future.sync();
            return future;
        } catch (Exception e) {
            closeClient();
            e.printStackTrace();
            return null;
        }
    }
}
