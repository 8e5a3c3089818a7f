// Plain stand-in of the game's server, loopback only: players, rooms, chat and ranking in memory.
package standin.server;

import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.codec.FrameCodecFactory;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.chat.handler.ChatCmd;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.empire.modules.match.model.ResOnlinePlayer;
import com.zalvovan.empire.modules.moba.handler.MobaCmd;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.ReqCreateMobaRoom;
import com.zalvovan.empire.modules.moba.model.ResHeroUpdate;
import com.zalvovan.empire.modules.moba.model.ResMobaRoomList;
import com.zalvovan.empire.modules.player.handler.PlayerCmd;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.empire.modules.player.model.ReqLogin;
import com.zalvovan.empire.modules.player.model.ReqReconnect;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.ranking.model.RankDto;
import com.zalvovan.empire.modules.rts.model.ResLoading;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server: TCP requests and pushes through the game's own codec, and the UDP frame
 * relay, on one port of 127.0.0.1. Every request is answered from the state kept here; all state
 * is guarded by this object's lock. Args: [port], default 10001.
 */
public class StandInServer extends IoHandlerAdapter {
    private static final String PLAYER = "player";
    /** Seconds the other seats get to load before the game starts anyway. */
    private static final int LOADING_TIMEOUT_S = 30;

    final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<Long, Player> playersById = new HashMap<Long, Player>();
    final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private final LinkedList<ChatDto> chats = new LinkedList<ChatDto>();
    private final Random random = new Random();
    private long nextSeq = 1;
    private int nextRoomId = 1;
    private UdpRelay udp;

    private NioSocketAcceptor acceptor;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 10001);
    }

    public static StandInServer start(int port) throws IOException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        StandInServer server = new StandInServer();
        server.udp = new UdpRelay(server, address);
        server.acceptor = new NioSocketAcceptor();
        server.acceptor.setReuseAddress(true);
        server.acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory(true)));
        server.acceptor.setHandler(server);
        server.acceptor.bind(address);
        server.udp.start();
        System.out.println("stand-in server on " + address + " (TCP and UDP)");
        return server;
    }

    /** Closes the port and every session; the state goes with it. */
    public void stop() throws InterruptedException {
        acceptor.dispose(true);
        udp.close();
    }

    @Override
    public void messageReceived(IoSession s, Object message) {
        Request req = (Request) message;
        int key = req.getModule() * 1000 + req.getCmd();
        byte[] in = req.getValueBytes();
        synchronized (this) {
            Player p = (Player) s.getAttribute(PLAYER);
            if (key != 1002 && key != 1005 && key != 20005) {
                System.out.println("(" + req.getModule() + "," + req.getCmd() + ") from " + (p == null ? s.getRemoteAddress() : p.name));
            }
            if (p == null && key != 1002 && key != 1003 && key != 1004) {
                reply(s, req, 3, null);
                return;
            }
            switch (key) {
            case 1002: // heartbeat
                break;
            case 1003:
                login(s, req, ProtoUtil.parseObject(in, ReqLogin.class));
                break;
            case 1004:
                reconnect(s, req, ProtoUtil.parseObject(in, ReqReconnect.class));
                break;
            case 1005: // chapter cleared
                p.level = Math.max(p.level, ProtoUtil.parseObject(in, Integer.class));
                break;
            case 1006: // head image
                int headId = ProtoUtil.parseObject(in, Integer.class);
                boolean headOk = headId >= 1 && headId <= 12;
                if (headOk) {
                    p.headId = headId;
                }
                code(s, req, headOk ? 0 : 1);
                break;
            case 1016:
                rename(s, req, p, ProtoUtil.parseObject(in, String.class));
                break;
            case 1020:
                onlineList(s, req, p);
                break;
            case 1021:
                invite(s, req, p, ProtoUtil.parseObject(in, InviteDto.class));
                break;
            case 1022:
                acceptInvite(p, ProtoUtil.parseObject(in, InviteDto.class));
                break;
            case 4003:
                ranking(s, req);
                break;
            case 9001:
                dailyReward(s, req, p);
                break;
            case 14003: // buy a hero
                int heroId = ProtoUtil.parseObject(in, Integer.class);
                boolean buy = !p.owns(heroId) && p.gold >= 100;
                if (buy) {
                    p.gold -= 100;
                    p.addHero(heroId);
                }
                code(s, req, buy ? 0 : 1);
                break;
            case 16021: // world chat history
                ResChat history = new ResChat();
                history.chats.addAll(chats);
                json(s, req, history);
                break;
            case 16022:
                worldChat(p, ProtoUtil.parseObject(in, String.class));
                break;
            case 20002:
                createRoom(s, req, p, ProtoUtil.parseObject(in, ReqCreateMobaRoom.class));
                break;
            case 20004: // room or game chat
                if (p.room != null) {
                    pushRoom(p.room, p, MobaCmd.CHAT_PUSH, new ChatDto(p.id, p.name, ProtoUtil.parseObject(in, String.class)));
                }
                break;
            case 20005:
                loading(p, ProtoUtil.parseObject(in, Integer.class));
                break;
            case 20006:
                roomList(s, req, ProtoUtil.parseObject(in, Integer.class));
                break;
            case 20007:
                join(s, req, p, ProtoUtil.parseObject(in, Integer.class));
                break;
            case 20008:
                code(s, req, 0);
                if (p.room != null) {
                    leave(p);
                }
                break;
            case 20009: // game over for this seat
                if (p.room != null && p.room.status == 1) {
                    p.room.done[p.seat] = true;
                    checkOver(p.room);
                }
                break;
            case 20010:
                start(s, req, p);
                break;
            case 20014:
                selectHero(s, req, p, ProtoUtil.parseObject(in, Integer.class));
                break;
            default:
                reply(s, req, 2, null);
            }
        }
    }

    @Override
    public void sessionClosed(IoSession s) {
        synchronized (this) {
            Player p = (Player) s.getAttribute(PLAYER);
            if (p == null || p.session != s) {
                return;
            }
            p.session = null;
            // A seat in a running game is kept for a reconnect.
            if (p.room != null && p.room.status != 1) {
                leave(p);
            }
            for (Player q : players.values()) {
                push(q, 1, PlayerCmd.OFFLINE_PUSH, Long.valueOf(p.id));
            }
            System.out.println(p.name + " offline");
        }
    }

    @Override
    public void exceptionCaught(IoSession s, Throwable cause) {
        System.out.println("tcp: " + cause);
        if (cause instanceof ProtocolDecoderException) {
            s.closeNow();
        }
    }

    // ---------------------------------------------------------------- players

    private void login(IoSession s, Request req, ReqLogin login) {
        Player p = find(login == null ? null : login.getUserName());
        if (p == null) {
            p = newPlayer(nextSeq);
        }
        bind(s, p);
        p.joinPushed = false;
        ResLogin res = new ResLogin();
        res.setPlayerDto(p.toDto());
        res.setServerTime(System.currentTimeMillis());
        Result result = new Result();
        result.setContent(res);
        json(s, req, result);
    }

    private void reconnect(IoSession s, Request req, ReqReconnect reconnect) {
        Player p = find(reconnect == null ? null : reconnect.getUserName());
        if (p == null) {
            code(s, req, -25);
            return;
        }
        bind(s, p);
        code(s, req, 0);
    }

    /** The player of a user name; a restarted stand-in takes a returning user name as that player again. */
    private Player find(String userName) {
        Player p = userName == null ? null : players.get(userName);
        if (p == null && userName != null && userName.matches("[1-9][0-9]{0,8}")) {
            p = newPlayer(Long.parseLong(userName));
        }
        return p;
    }

    private Player newPlayer(long seq) {
        nextSeq = Math.max(nextSeq, seq + 1);
        Player p = new Player();
        p.id = ServerEntityIdRule.userId(1, seq);
        p.userName = String.valueOf(ServerEntityIdRule.getAutoIncrPartFromUser(p.id));
        p.name = "p" + seq;
        p.gold = 1000;
        p.headId = 1;
        // Two of the four room heroes; the others are bought in the shop or in a room.
        p.addHero(-70);
        p.addHero(-71);
        players.put(p.userName, p);
        playersById.put(p.id, p);
        return p;
    }

    /** Makes s the player's session, closing an older one; tells the others when it comes online. */
    private void bind(IoSession s, Player p) {
        boolean wasOnline = p.session != null;
        if (wasOnline && p.session != s) {
            p.session.removeAttribute(PLAYER);
            p.session.closeNow();
        }
        p.session = s;
        s.setAttribute(PLAYER, p);
        if (!wasOnline) {
            for (Player q : players.values()) {
                if (q != p) {
                    push(q, 1, PlayerCmd.ONLINE_PUSH, p.toOnline());
                }
            }
            System.out.println(p.name + " online");
        }
    }

    private void onlineList(IoSession s, Request req, Player p) {
        ResOnlinePlayer res = new ResOnlinePlayer();
        for (Player q : players.values()) {
            if (q != p && q.session != null) {
                res.players.add(q.toOnline());
            }
        }
        json(s, req, res);
        // After the reply, so the login callback has already set the client's player.
        if (p.room != null && p.room.status == 1 && !p.joinPushed) {
            p.joinPushed = true;
            push(p, 20, MobaCmd.GAMEING_JOIN_PUSH, p.room.dto(p.seat));
        }
    }

    private void rename(IoSession s, Request req, Player p, String name) {
        boolean ok = name != null && p.gold >= 10;
        for (Player q : players.values()) {
            ok &= q == p || !q.name.equals(name);
        }
        if (ok) {
            p.name = name;
            p.gold -= 10;
        }
        code(s, req, ok ? 0 : 1);
    }

    private void ranking(IoSession s, Request req) {
        List<Player> sorted = new ArrayList<Player>(players.values());
        sorted.sort((a, b) -> b.level - a.level);
        ArrayList<RankDto> rows = new ArrayList<RankDto>();
        for (Player q : sorted.subList(0, Math.min(10, sorted.size()))) {
            RankDto row = new RankDto();
            row.name = q.name;
            row.level = q.level;
            rows.add(row);
        }
        Result result = new Result();
        result.setContent(rows);
        json(s, req, result);
    }

    private void dailyReward(IoSession s, Request req, Player p) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        boolean due = p.rewardTime == 0 || p.rewardTime < midnight.getTimeInMillis();
        if (due) {
            p.gold += 100;
            p.rewardTime = System.currentTimeMillis();
        }
        code(s, req, due ? 0 : 1);
    }

    private void worldChat(Player p, String text) {
        ChatDto chat = new ChatDto(p.id, p.name, text);
        chats.add(chat);
        if (chats.size() > 10) {
            chats.removeFirst();
        }
        ResChat res = new ResChat();
        res.chats.add(chat);
        for (Player q : players.values()) {
            if (q != p) {
                push(q, 16, ChatCmd.PUSH_CENTENT_IN_QIANGSHOU, res);
            }
        }
    }

    /** The invited player gets the invite with the inviter's id and name. */
    private void invite(IoSession s, Request req, Player p, InviteDto dto) {
        Player target = playersById.get(dto.playerId);
        if (target == null || target == p || target.session == null) {
            code(s, req, -1);
            return;
        }
        code(s, req, 0);
        InviteDto pushed = new InviteDto();
        pushed.gameType = dto.gameType;
        pushed.kind = dto.kind;
        pushed.playerId = p.id;
        pushed.name = p.name;
        pushed.memberSize = dto.memberSize;
        pushed.maxFrameId = dto.maxFrameId;
        pushed.mapId = dto.mapId;
        push(target, 1, PlayerCmd.INVITE_PUSH, pushed);
    }

    /** The inviter (dto.playerId) takes seat 0 and p seat 1 of a new room; both get NEW_GAME_PUSH. */
    private void acceptInvite(Player p, InviteDto dto) {
        Player inviter = playersById.get(dto.playerId);
        if (inviter == null || inviter == p || inviter.session == null) {
            return;
        }
        for (Player q : new Player[] {inviter, p}) {
            if (q.room != null) {
                leave(q);
            }
        }
        Room room = newRoom(dto.memberSize, dto.kind, dto.mapId, dto.maxFrameId);
        sit(inviter, room, 0);
        sit(p, room, 1);
        push(inviter, 20, MobaCmd.NEW_GAME_PUSH, room.dto(0));
        push(p, 20, MobaCmd.NEW_GAME_PUSH, room.dto(1));
        if (room.freeSeat() >= 0) {
            pushLobby(MobaCmd.NEW_ROOM_PUSH, room.view());
        }
    }

    // ---------------------------------------------------------------- rooms

    private Room newRoom(int size, int type, int mapId, int maxFrameId) {
        Room room = new Room(nextRoomId++, type, mapId, maxFrameId, size, random.nextInt(20000000));
        rooms.put(room.id, room);
        return room;
    }

    /** Seats p; the seat keeps its hero when p owns it, else takes p's first hero. */
    private void sit(Player p, Room room, int seat) {
        MobaMemberDto m = room.members[seat];
        m.playerId = p.id;
        m.playerName = p.name;
        m.headId = p.headId;
        m.percent = 0;
        if (!p.owns(m.heroId)) {
            m.heroId = p.heros.get(0).mid;
        }
        p.room = room;
        p.seat = seat;
    }

    private void roomList(IoSession s, Request req, int type) {
        ResMobaRoomList res = new ResMobaRoomList();
        for (Room room : rooms.values()) {
            if (room.type == type && room.status == 0 && room.freeSeat() >= 0) {
                res.rooms.add(room.view());
            }
        }
        json(s, req, res);
    }

    private void createRoom(IoSession s, Request req, Player p, ReqCreateMobaRoom create) {
        if (p.room != null && p.room.status == 1) {
            json(s, req, p.room.dto(p.seat));
            return;
        }
        if (p.room != null) {
            leave(p);
        }
        Room room = newRoom(create.memberSize, create.type, create.mapId, create.maxFrameId);
        sit(p, room, 0);
        json(s, req, room.dto(0));
        if (room.freeSeat() >= 0) {
            pushLobby(MobaCmd.NEW_ROOM_PUSH, room.view());
        }
    }

    private void join(IoSession s, Request req, Player p, int roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            reply(s, req, 0, null);
            return;
        }
        if (room != p.room && (room.status != 0 || room.freeSeat() < 0)) {
            MobaRoomDto full = room.dto(-1);
            full.status = 2;
            json(s, req, full);
            return;
        }
        if (room != p.room) {
            if (p.room != null) {
                leave(p);
            }
            sit(p, room, room.freeSeat());
            pushRoom(room, p, MobaCmd.JOIN_PUSH, room.members[p.seat]);
            if (room.freeSeat() < 0) {
                pushLobby(MobaCmd.ROOM_REMOVE_PUSH, Integer.valueOf(room.id));
            }
        }
        json(s, req, room.dto(p.seat));
    }

    /** Frees p's seat; a room without humans is deleted. */
    private void leave(Player p) {
        Room room = p.room;
        MobaMemberDto old = room.members[p.seat];
        MobaMemberDto gone = new MobaMemberDto();
        gone.index = old.index;
        gone.playerId = old.playerId;
        gone.playerName = old.playerName;
        gone.headId = old.headId;
        gone.heroId = old.heroId;
        room.clearSeat(p.seat);
        p.room = null;
        if (room.humans() == 0) {
            udp.stop(room);
            rooms.remove(room.id);
            pushLobby(MobaCmd.ROOM_REMOVE_PUSH, Integer.valueOf(room.id));
            return;
        }
        pushRoom(room, null, MobaCmd.EXIT_PUSH, gone);
        checkStart(room, false);
        checkOver(room);
    }

    private void selectHero(IoSession s, Request req, Player p, int heroId) {
        if (p.room == null || p.room.status != 0 || !p.owns(heroId)) {
            code(s, req, 1);
            return;
        }
        p.room.members[p.seat].heroId = heroId;
        code(s, req, 0);
        ResHeroUpdate update = new ResHeroUpdate();
        update.index = p.seat;
        update.heroId = heroId;
        pushRoom(p.room, p, MobaCmd.HERO_UPDATE_PUSH, update);
    }

    /** Seat 0 starts a waiting room: the others load, then START_PUSH and the frame ticker. */
    private void start(IoSession s, Request req, Player p) {
        Room room = p.room;
        if (room == null || p.seat != 0 || room.status != 0) {
            reply(s, req, 0, null);
            return;
        }
        room.begin();
        json(s, req, room.dto(0));
        pushRoom(room, p, MobaCmd.READY_ALL_PUSH, Integer.valueOf(room.id));
        pushLobby(MobaCmd.ROOM_REMOVE_PUSH, Integer.valueOf(room.id));
        room.startTimeout = udp.executor.schedule(() -> {
            synchronized (this) {
                checkStart(room, true);
            }
        }, LOADING_TIMEOUT_S, TimeUnit.SECONDS);
        checkStart(room, false);
    }

    private void loading(Player p, int percent) {
        Room room = p.room;
        if (room == null || room.status != 1) {
            return;
        }
        room.members[p.seat].percent = percent;
        ResLoading res = new ResLoading();
        res.index = p.seat;
        res.percent = percent;
        pushRoom(room, p, MobaCmd.LOADING_PUSH, res);
        checkStart(room, false);
    }

    /** Starts once every human but seat 0 (whose client sends no loading) is at 100 %, or on timeout. */
    private void checkStart(Room room, boolean timeout) {
        if (room.status != 1 || room.started || rooms.get(room.id) != room) {
            return;
        }
        for (int i = 1; i < room.members.length && !timeout; i++) {
            if (room.members[i].playerId != 0 && room.members[i].percent < 100) {
                return;
            }
        }
        room.started = true;
        pushRoom(room, null, MobaCmd.START_PUSH, Integer.valueOf(room.id));
        udp.start(room);
        System.out.println("room " + room.id + " started");
    }

    /** A running game is over once every human seat has reported its end. */
    private void checkOver(Room room) {
        if (room.status != 1) {
            return;
        }
        for (int i = 0; i < room.members.length; i++) {
            if (room.members[i].playerId != 0 && !room.done[i]) {
                return;
            }
        }
        udp.stop(room);
        room.status = 2;
        System.out.println("room " + room.id + " over");
    }

    // ---------------------------------------------------------------- writing

    private void reply(IoSession s, Request req, int status, byte[] payload) {
        s.write(Response.valueOf(req.getModule(), req.getCmd(), status, payload));
    }

    private void json(IoSession s, Request req, Object value) {
        reply(s, req, 0, ProtoUtil.toBytes(value));
    }

    /** A raw result-code byte, not JSON. */
    private void code(IoSession s, Request req, int code) {
        reply(s, req, 0, new byte[] {(byte) code});
    }

    private void push(Player to, int module, byte cmd, Object value) {
        if (to.session != null) {
            to.session.write(Response.valueOf((byte) module, cmd, 0, ProtoUtil.toBytes(value)));
        }
    }

    /** To the humans of the room other than except. */
    private void pushRoom(Room room, Player except, byte cmd, Object value) {
        for (MobaMemberDto m : room.members) {
            Player q = m.playerId == 0 ? null : playersById.get(m.playerId);
            if (q != null && q != except) {
                push(q, 20, cmd, value);
            }
        }
    }

    /** To the online players in no room. */
    private void pushLobby(byte cmd, Object value) {
        for (Player q : players.values()) {
            if (q.room == null) {
                push(q, 20, cmd, value);
            }
        }
    }
}
