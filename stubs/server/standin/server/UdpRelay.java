// Plain stand-in of the game's server, loopback only: the UDP relay of the match frames.
package standin.server;

import com.zalvovan.common.util.FrameHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Registers each seat's address, takes the frame reports and, every 77 ms per running room,
 * sends each seat the records from its acked frame to the newest one. All state is guarded by
 * the server's lock.
 */
class UdpRelay extends Thread {
    static final long TICK_MS = 77;
    /** Records per packet: 4 + 255 * 8 bytes fits the client's 2048-byte buffer. */
    static final int MAX_RECORDS = 255;
    private static final byte[] REGISTERED = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 8};
    private static final byte[] NOT_REGISTERED = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE, 8};

    private final StandInServer server;
    private final DatagramSocket socket;
    final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "ticker");
        t.setDaemon(true);
        return t;
    });

    UdpRelay(StandInServer server, InetSocketAddress address) throws IOException {
        super("udp");
        this.server = server;
        socket = new DatagramSocket(address);
    }

    @Override
    public void run() {
        byte[] data = new byte[2048];
        DatagramPacket packet = new DatagramPacket(data, data.length);
        while (!socket.isClosed()) {
            try {
                socket.receive(packet);
                synchronized (server) {
                    received(ByteBuffer.wrap(data, 0, packet.getLength()), packet.getLength(),
                            (InetSocketAddress) packet.getSocketAddress());
                }
            } catch (IOException e) {
                System.out.println("udp: " + e);
            }
        }
    }

    private void received(ByteBuffer in, int length, InetSocketAddress from) throws IOException {
        int head = in.getInt(0);
        if (length == 18 && head == -1) {
            Room room = server.rooms.get(in.getInt(4));
            int seat = room == null ? -1 : room.seatOf(in.getLong(10));
            if (seat < 0 || in.getLong(10) == 0) {
                send(NOT_REGISTERED, from);
                return;
            }
            room.addresses[seat] = from;
            send(REGISTERED, from);
            System.out.println("udp: room " + room.id + " seat " + seat + " registered " + from);
        } else if ((length == 4 || length == 5) && head >= 0) {
            for (Room room : server.rooms.values()) {
                for (int i = 0; room.status == 1 && i < room.addresses.length; i++) {
                    if (from.equals(room.addresses[i])) {
                        room.acks[i] = Math.max(room.acks[i], head);
                        if (length == 5) {
                            room.queues[i].add(in.get(4));
                        }
                        return;
                    }
                }
            }
        }
    }

    /** The port is free once the receiving thread has left receive(). */
    void close() throws InterruptedException {
        executor.shutdownNow();
        socket.close();
        join();
    }

    void start(Room room) {
        room.ticker = executor.scheduleAtFixedRate(() -> {
            synchronized (server) {
                tick(room);
            }
        }, 0, TICK_MS, TimeUnit.MILLISECONDS);
    }

    void stop(Room room) {
        if (room.ticker != null) {
            room.ticker.cancel(false);
            room.ticker = null;
        }
        if (room.startTimeout != null) {
            room.startTimeout.cancel(false);
            room.startTimeout = null;
        }
    }

    private void tick(Room room) {
        if (room.status != 1) {
            stop(room);
            return;
        }
        int f = room.tick();
        int size = room.members.length;
        for (int i = 0; i < size; i++) {
            InetSocketAddress to = room.addresses[i];
            if (to == null || room.members[i].playerId == 0) {
                continue;
            }
            int from = Math.min(room.acks[i], f);
            int end = Math.min(f, from + MAX_RECORDS - 1);
            byte[] bytes = FrameHelper.getPushBytes(room.window(from, end), from, end, size, 1);
            try {
                send(bytes, to);
            } catch (IOException e) {
                System.out.println("udp: " + e);
            }
        }
        if (f >= room.maxFrameId) {
            stop(room);
        }
    }

    private void send(byte[] bytes, InetSocketAddress to) throws IOException {
        socket.send(new DatagramPacket(bytes, bytes.length, to));
    }
}
