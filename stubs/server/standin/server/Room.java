// Plain stand-in of the game's server, loopback only: one room with its seats and match frames.
package standin.server;

import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;

/**
 * A room: every seat filled (playerId 0 = computer), and for a running game the UDP address,
 * acked frame and pending actions of each seat plus the log of the frames that had an action.
 */
class Room {
    static final byte NO_ACTION = 127;

    final int id;
    final int type;
    final int mapId;
    final int maxFrameId;
    final int seed;
    final MobaMemberDto[] members;
    /** 0 waiting, 1 playing, 2 over. */
    int status;
    /** START_PUSH sent and the ticker running. */
    boolean started;
    final InetSocketAddress[] addresses;
    /** Per seat: the next frame its client needs. */
    final int[] acks;
    final ArrayDeque<Byte>[] queues;
    final boolean[] done;
    /** The next frame to tick. */
    int frame;
    /** Records of the frames with an action, in order, as FrameHelper reads them. */
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    final Map<Integer, byte[]> records = new HashMap<Integer, byte[]>();
    ScheduledFuture<?> ticker;
    ScheduledFuture<?> startTimeout;

    @SuppressWarnings("unchecked")
    Room(int id, int type, int mapId, int maxFrameId, int size, int seed) {
        this.id = id;
        this.type = type;
        this.mapId = mapId;
        this.maxFrameId = maxFrameId;
        this.seed = seed;
        members = new MobaMemberDto[size];
        addresses = new InetSocketAddress[size];
        acks = new int[size];
        queues = new ArrayDeque[size];
        done = new boolean[size];
        // The same draws the client makes for its own seats: one per seat, heroes -70..-73.
        Random random = new Random(seed);
        for (int i = 0; i < size; i++) {
            MobaMemberDto m = new MobaMemberDto();
            m.index = i;
            m.heroId = -70 - random.nextInt(4);
            members[i] = m;
            queues[i] = new ArrayDeque<Byte>();
            clearSeat(i);
        }
    }

    void clearSeat(int i) {
        MobaMemberDto m = members[i];
        m.playerId = 0;
        m.playerName = "p" + i;
        m.headId = 0;
        m.percent = 100;
        addresses[i] = null;
        queues[i].clear();
        done[i] = false;
    }

    int humans() {
        int n = 0;
        for (MobaMemberDto m : members) {
            if (m.playerId != 0) {
                n++;
            }
        }
        return n;
    }

    int freeSeat() {
        for (int i = 0; i < members.length; i++) {
            if (members[i].playerId == 0) {
                return i;
            }
        }
        return -1;
    }

    int seatOf(long playerId) {
        for (int i = 0; i < members.length; i++) {
            if (members[i].playerId == playerId) {
                return i;
            }
        }
        return -1;
    }

    MobaRoomView view() {
        MobaRoomView view = new MobaRoomView();
        view.id = id;
        view.name = "room" + id;
        view.size = humans();
        view.maxSize = members.length;
        view.type = type;
        return view;
    }

    /** The room as a client sees it; a running game carries the frames sent so far. */
    MobaRoomDto dto(int mySeat) {
        MobaRoomDto dto = new MobaRoomDto();
        dto.id = id;
        dto.members = members;
        dto.seed = seed;
        dto.myRoomIndex = Math.max(mySeat, 0);
        dto.maxFrameId = maxFrameId;
        dto.type = type;
        dto.mapId = mapId;
        dto.status = status;
        dto.currFrameId = Math.max(frame - 1, 0);
        dto.frames = log.toByteArray();
        return dto;
    }

    /** Status 1 from frame 0 with an empty log; the seats other than 0 still have to load. */
    void begin() {
        status = 1;
        started = false;
        frame = 0;
        log.reset();
        records.clear();
        for (int i = 0; i < members.length; i++) {
            acks[i] = 0;
            queues[i].clear();
            done[i] = false;
            if (i > 0 && members[i].playerId != 0) {
                members[i].percent = 0;
            }
        }
    }

    /** Makes the record of the next frame from each seat's first pending action, and logs it. */
    int tick() {
        int f = frame++;
        byte[] record = emptyRecord(f);
        boolean action = false;
        for (int i = 0; i < members.length; i++) {
            Byte a = queues[i].poll();
            if (a != null && a != NO_ACTION && members[i].playerId != 0) {
                record[4 + i] = a;
                action = true;
            }
        }
        if (action) {
            records.put(f, record);
            log.write(record, 0, record.length);
        }
        return f;
    }

    /** Every record from from to to, all-127 ones for the frames without an action. */
    byte[] window(int from, int to) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int f = from; f <= to; f++) {
            byte[] record = records.get(f);
            if (record == null) {
                record = emptyRecord(f);
            }
            out.write(record, 0, record.length);
        }
        return out.toByteArray();
    }

    private byte[] emptyRecord(int f) {
        byte[] record = new byte[4 + members.length];
        ByteBuffer.wrap(record).putInt(f);
        for (int i = 0; i < members.length; i++) {
            record[4 + i] = NO_ACTION;
        }
        return record;
    }
}
