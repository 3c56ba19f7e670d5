/*
 * Tests ChatService end to end against a local ImServer, and NettyService's frame format on its
 * own. Each test starts a fresh server on a free port and points Const at it before the service
 * starts. Pushes reach the test through EventBus into a blocking queue, so the test thread waits
 * for them. Login, a push, a dropped connection and a refused login are checked through the
 * server's view and the events. The frame test encodes a message, checks its header bytes and
 * CRC32, and feeds the bytes to FrameDecoder split in two and then corrupted.
 */
package com.lorlaren.im.lib.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alrenix.im.common.proto.bean.ProtoMsgBuilder;
import com.alrenix.im.common.proto.bean.TimelyMsgBuilder;
import com.lorlaren.common_code.callback.ProtoMsgEvent;
import com.lorlaren.common_code.service.ChatService;
import com.lorlaren.im.lib.type.ProtoType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import im.ImServer;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import static org.robolectric.Shadows.shadowOf;

/** The IM channel: ChatService over NettyService against the IM stand-in, and the frame's rules. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    /**
     * Events may be posted from the network's threads, so a blocking queue lets the test wait for
     * them with a timeout.
     */
    private final BlockingQueue<ProtoMsgEvent> events = new LinkedBlockingQueue<>();
    private ImServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, and Const is set to it before any service connects.
        server = new ImServer().start(0);
        Const.HOST = "127.0.0.1";
        Const.TCP_PORT = server.port();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps later tests' events from reaching this instance.
        EventBus.getDefault().unregister(this);
        server.close();
    }

    @Subscribe
    public void onProtoMsg(ProtoMsgEvent event) {
        events.add(event);
    }

    private ServiceController<ChatService> start(String token) {
        // im_uuid "7" is the user id that the tests await and push to on the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatService.class)
                .putExtra("token", token).putExtra("im_uuid", "7").putExtra("uc_key", "uc")
                .putExtra("device_uuid", "device").putExtra("app_identifier", "app");
        // The service is created and sent a start command with this intent, as startService would
        // do.
        return Robolectric.buildService(ChatService.class, intent).create().startCommand(0, 1);
    }

    private void pushAndExpect(String text) throws Exception {
        assertTrue(server.push(7, ProtoType.TYPE.APP_PUSH,
                TimelyMsgBuilder.TimelyMsg.newBuilder().setMsg(text).build().toByteString()));
        // poll returns null after 5 seconds without an event, and the next line then fails the
        // test.
        ProtoMsgEvent event = events.poll(5, TimeUnit.SECONDS);
        assertEquals(ProtoType.TYPE.APP_PUSH, event.getProto_type());
        assertEquals(text, event.getMsg());
    }

    @Test
    public void loginThenPushesReachEventBusAcrossADrop() throws Exception {
        ServiceController<ChatService> service = start("token-7");
        assertTrue(server.awaitUser(7, 5000));
        pushAndExpect("new task");

        server.drop(7);
        // After the server drops user 7, the service must log in again within 10 seconds, and
        // pushes must then arrive once more.
        assertTrue("logs in again after the drop", server.awaitUser(7, 10000));
        pushAndExpect("second task");
        service.destroy();
    }

    @Test
    public void refusedLoginStopsTheService() throws Exception {
        // An empty token is refused. The service stops itself on another thread, so the test polls
        // every 20 ms for up to 5 seconds.
        ServiceController<ChatService> service = start("");
        long end = System.currentTimeMillis() + 5000;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void framesAreBigEndianCarryTheBodysCrc32AndABadOneIsDropped() {
        ProtoMsgBuilder.ProtoMsg msg = ProtoMsgBuilder.ProtoMsg.newBuilder().setProtoType(50200)
                .setFromid(1).setBMultiSync(false).setSendTimeMillis(1L).build();
        byte[] body = msg.toByteArray();
        byte[] frame = NettyService.frame(msg, 2);
        // 50200 = 0xC418, carried as a short; the length counts the body alone.
        assertArrayEquals(new byte[]{(byte) 0xfe, (byte) 0xed, (byte) 0xfe, 2, 1, 2, (byte) 0xc4, 0x18,
                0, 0, 0, (byte) body.length}, Arrays.copyOf(frame, 12));
        CRC32 crc = new CRC32();
        crc.update(body);
        // The CRC is read as a signed int after the body and masked to its unsigned value, the 0
        // to 2^32-1 range that CRC32.getValue() returns.
        assertEquals(crc.getValue(), ByteBuffer.wrap(frame, 12 + body.length, 4).getInt() & 0xffffffffL);

        EmbeddedChannel channel = new EmbeddedChannel(new NettyService.FrameDecoder());
        // Five bytes are not a whole frame, so the decoder keeps them and emits nothing. The rest
        // completes the frame.
        channel.writeInbound(Unpooled.copiedBuffer(frame, 0, 5));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.copiedBuffer(frame, 5, frame.length - 5));
        assertEquals(msg, channel.readInbound());
        // Flipping one bit of the body's first byte breaks the CRC, so that frame must yield no
        // message.
        frame[12] ^= 1;
        channel.writeInbound(Unpooled.copiedBuffer(frame));
        assertNull(channel.readInbound());
    }
}
