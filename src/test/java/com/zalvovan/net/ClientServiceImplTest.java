/*
 * Runs ClientServiceImpl against a MINA loopback server. A call gets its own reply even when a
 * push arrives first, and the push goes to the processor registered for its module and command. A
 * send on a session the server closes returns null quickly, and a second client takes over from
 * the first.
 */
package com.zalvovan.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvovan.common.socket.codec.FrameCodecFactory;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ClientServiceImplTest {

    /**
     * A loopback server: (20,8) closes the session; anything else is answered, after a chat
     * push, with a reply that echoes the payload.
     */
    @Test
    public void repliesMatchTheirSendPushesReachTheirProcessor() throws Exception {
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        // The true-flag codec decodes Request and encodes Response, the same pairing
        // FrameCodecTest checks.
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory(true)));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession s, Object message) {
                Request r = (Request) message;
                if (r.getCmd() == 8) {
                    s.closeNow();
                    return;
                }
                ResChat push = new ResChat();
                push.chats.add(new ChatDto(0, "a", "hi"));
                // The push is written before the reply, so the client must route it to the
                // processor while still waiting for the reply to send.
                s.write(Response.valueOf((byte) 16, (byte) 115, 0, ProtoUtil.toBytes(push)));
                s.write(Response.valueOf(r.getModule(), r.getCmd(), 0, r.getValueBytes()));
            }
        });
        // With port 0 the system picks a free port, which is read back with getLocalAddress.
        acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
        final BlockingQueue<Object> pushed = new ArrayBlockingQueue<Object>(4);
        ClientServiceImpl client = new ClientServiceImpl();
        try {
            client.init("127.0.0.1", acceptor.getLocalAddress().getPort());
            client.registerProcessor(new ResponseProcessorAdapter<ResChat>() {
                public byte getModule() { return 16; }
                public byte getCmd() { return 115; }
                public Class<?> getType() { return ResChat.class; }
                // The callback may run off the test thread, so a blocking queue hands the decoded
                // ResChat over.
                public void callback(IoSession session, Response response) { pushed.add(response.getValue()); }
            });

            Response reply = client.send(Request.valueOf((byte) 1, (byte) 16, "bob"));
            assertEquals(16, reply.getCmd());
            // The reply echoes the request payload, so its bytes equal the encoding of bob.
            assertArrayEquals(ProtoUtil.toBytes("bob"), reply.getValueBytes());
            ResChat chat = (ResChat) pushed.poll(5, TimeUnit.SECONDS);
            assertEquals("hi", chat.chats.get(0).getContent());

            long start = System.currentTimeMillis();
            assertNull(client.send(Request.valueOf((byte) 20, (byte) 8, null)));
            // The server closes on command 8, and send must return null in under 4000 ms once that
            // happens.
            assertTrue(System.currentTimeMillis() - start < 4000);
            // createNewSession then connects again and returns true.
            assertTrue(client.createNewSession());

            // A second client closes the first, so pushes are not handled twice.
            new ClientServiceImpl().init("127.0.0.1", acceptor.getLocalAddress().getPort());
            assertNull(client.send(Request.valueOf((byte) 1, (byte) 16, "bob")));
        } finally {
            // Disposed in finally, so the bound port and acceptor threads are freed even when an
            // assert fails.
            acceptor.dispose();
        }
    }
}
