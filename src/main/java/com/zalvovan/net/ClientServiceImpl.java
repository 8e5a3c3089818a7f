/*
 * Keeps one MINA TCP session to the game server and offers blocking and fire-and-forget sends on
 * it. init wires the codec, the writer-idle time and the push processors of the moba, chat and
 * player handlers, retires the previous instance, then connects once. send parks a future in a
 * per-session map under a key packed from module and cmd. The I/O thread's Handler completes that
 * future with the matching message, or with null when the session closes or the write fails, and
 * treats every other message as a push.
 */
package com.zalvovan.net;

import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.codec.FrameCodecFactory;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.chat.handler.ChatHandler;
import com.zalvovan.empire.modules.moba.handler.MobaHandler;
import com.zalvovan.empire.modules.player.handler.PlayerCmd;
import com.zalvovan.empire.modules.player.handler.PlayerHandler;
import com.zalvovan.viewt.config.Config;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import var3d.net.center.VGame;

/**
 * TCP client on MINA. A reply is matched to its request by module and cmd; any other message is
 * a push, decoded and handed to the processor registered for its module and cmd.
 */
public class ClientServiceImpl implements ClientService, ISocketClient {
    /**
     * send waits at most this long for its reply, then returns null.
     */
    private static final long REPLY_TIMEOUT_MS = 5000;
    private static final long CONNECT_TIMEOUT_MS = 3000;
    /** Seconds without a write after which a heartbeat (1,2) is sent while SocketUtil.heartbeat. */
    private static final int HEARTBEAT_SECONDS = 30;
    /** Session attribute: the sends waiting for a reply on that session, by key. */
    private static final String PENDING = "pending";

    /** The instance last initialised; a new one closes it, so only one session gets pushes. */
    private static ClientServiceImpl current;

    private final Map<Integer, ResponseProcessorAdapter<?>> processors = new ConcurrentHashMap<Integer, ResponseProcessorAdapter<?>>();
    private NioSocketConnector connector;
    private InetSocketAddress address;
    private volatile IoSession session;

    /**
     * Connects to the address the UDP client uses: Config.testIp, else the "ip" setting, and the
     * "port" setting.
     */
    @Override
    public void init() {
        // The saved "ip" setting falls back to a built-in default, and Config.testIp, when set,
        // overrides both.
        String ip = VGame.game.save.getString("ip", "203.0.113.10");
        if (Config.testIp != null) {
            ip = Config.testIp;
        }
        int port = VGame.game.save.getInteger("port", 10001);
        init(ip, port);
    }

    void init(String host, int port) {
        address = new InetSocketAddress(host, port);
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MS);
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory(false)));
        connector.getSessionConfig().setIdleTime(IdleStatus.WRITER_IDLE, HEARTBEAT_SECONDS);
        connector.setHandler(new Handler());
        // Processors are registered before the session opens, so a push arriving right after
        // connect already has its processor.
        new MobaHandler(this).init();
        new ChatHandler(this).init();
        new PlayerHandler(this).init();
        // Locking on the class makes the swap of current atomic when two instances start at once.
        // Disposing the old connector stops its session from delivering pushes.
        synchronized (ClientServiceImpl.class) {
            if (current != null) {
                current.dispose();
            }
            current = this;
        }
        createNewSession();
    }

    private void dispose() {
        IoSession s = session;
        if (s != null) {
            s.closeNow();
        }
        connector.dispose();
    }

    @Override
    public void registerProcessor(ResponseProcessorAdapter<?> processor) {
        // A later processor for the same module and cmd overwrites the earlier one in the map.
        processors.put(key(processor.getModule(), processor.getCmd()), processor);
    }

    @Override
    public synchronized boolean createNewSession() {
        // session is cleared before the old one closes, so concurrent sends see null and return at
        // once. The method is synchronized, so two reconnects cannot interleave.
        IoSession old = session;
        session = null;
        if (old != null) {
            old.closeNow();
        }
        try {
            ConnectFuture future = connector.connect(address);
            // Blocks the caller for up to CONNECT_TIMEOUT_MS and ignores interrupts while waiting.
            future.awaitUninterruptibly();
            if (future.isConnected()) {
                session = future.getSession();
                return true;
            }
            System.out.println("connect " + address + " failed: " + future.getException());
        } catch (RuntimeException e) {
            System.out.println("connect " + address + " failed: " + e);
        }
        return false;
    }

    @Override
    public Response send(Request request) {
        // Reads the volatile field once, so the whole send uses one session even if another thread
        // reconnects meanwhile.
        IoSession s = session;
        if (s == null || !s.isConnected()) {
            return null;
        }
        final int key = key(request.getModule(), request.getCmd());
        final CompletableFuture<Response> waiter = new CompletableFuture<Response>();
        Map<Integer, CompletableFuture<Response>> pending = pending(s);
        // The waiter is in place before the write, so even a fast reply finds it. A session holds
        // one waiter per module and cmd; a later send for the same pair replaces this entry.
        pending.put(key, waiter);
        try {
            s.write(request).addListener(new IoFutureListener<WriteFuture>() {
                @Override
                public void operationComplete(WriteFuture future) {
                    // A failed write completes the waiter with null at once instead of waiting out
                    // the timeout.
                    if (!future.isWritten()) {
                        waiter.complete(null);
                    }
                }
            });
            // The session may have closed before the waiter was in place.
            if (!s.isConnected()) {
                return null;
            }
            // A timeout, an interrupt or a failed future all land in the catch and give null.
            return waiter.get(REPLY_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        } finally {
            // The two-argument remove takes out only this waiter, leaving any newer one put under
            // the same key.
            pending.remove(key, waiter);
        }
    }

    @Override
    public void sendAsync(Request request) {
        IoSession s = session;
        if (s != null && s.isConnected()) {
            // The write is only queued; a failure is not reported to the caller.
            s.write(request);
        }
    }

    private static int key(byte module, byte cmd) {
        // Example: module 1, cmd 101 gives 256 | 101 = 357. Masking cmd stops a negative byte from
        // filling the high bits.
        return (module << 8) | (cmd & 0xFF);
    }

    @SuppressWarnings("unchecked")
    private static Map<Integer, CompletableFuture<Response>> pending(IoSession s) {
        Map<Integer, CompletableFuture<Response>> map = (Map<Integer, CompletableFuture<Response>>) s.getAttribute(PENDING);
        if (map == null) {
            map = new ConcurrentHashMap<Integer, CompletableFuture<Response>>();
            // setAttributeIfAbsent settles a race between two threads creating the map, so both
            // end up using the same one.
            Object previous = s.setAttributeIfAbsent(PENDING, map);
            if (previous != null) {
                map = (Map<Integer, CompletableFuture<Response>>) previous;
            }
        }
        return map;
    }

    private class Handler extends IoHandlerAdapter {

        /**
         * A reply completes the send waiting for it. Otherwise a push with a non-null payload
         * goes to its processor, on this I/O thread; anything else is dropped.
         */
        @Override
        public void messageReceived(IoSession s, Object message) {
            Response response = (Response) message;
            int key = key(response.getModule(), response.getCmd());
            // A message counts as a reply only while a send waits on its key. Removing the waiter
            // sends a second message with that key down the push path.
            CompletableFuture<Response> waiter = pending(s).remove(key);
            if (waiter != null) {
                waiter.complete(response);
                return;
            }
            ResponseProcessorAdapter<?> processor = processors.get(key);
            if (processor == null) {
                System.out.println("dropped message " + response.getModule() + "," + response.getCmd());
                return;
            }
            // A null or unparsable payload gives a null value, and the callback is then skipped.
            response.setValue(ProtoUtil.parseObject(response.getValueBytes(), processor.getType()));
            if (response.getValue() != null) {
                processor.callback(s, response);
            }
        }

        @Override
        public void sessionClosed(IoSession s) {
            // The field is cleared only if the closed session is still the current one, so a
            // session that a reconnect already opened is kept.
            if (session == s) {
                session = null;
            }
            // Waiting sends get null right away instead of waiting out REPLY_TIMEOUT_MS.
            for (CompletableFuture<Response> waiter : pending(s).values()) {
                waiter.complete(null);
            }
        }

        @Override
        public void sessionIdle(IoSession s, IdleStatus status) {
            if (SocketUtil.heartbeat) {
                // A heartbeat with no payload is a 10-byte frame whose length field is 6.
                s.write(Request.valueOf((byte) 1, PlayerCmd.HEARTBEAT, null));
            }
        }

        @Override
        public void exceptionCaught(IoSession s, Throwable cause) {
            System.out.println("socket error: " + cause);
            // A broken frame leaves the stream unreadable.
            if (cause instanceof ProtocolDecoderException) {
                // Other errors are only logged and leave the session open.
                s.closeNow();
            }
        }
    }
}
