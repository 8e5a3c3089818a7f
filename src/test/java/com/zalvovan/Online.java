package com.zalvovan;

import static com.zalvovan.GameWindow.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.codec.FrameCodecFactory;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.ReqLogin;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.tenday.TendayGame;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.StageTeamSelectT;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/**
 * Test helper for the online jobs: the stand-in on the port the game's preferences name, the game
 * logged in to it, and Peer, a second player speaking the protocol through the game's codec.
 */
final class Online {
	static StandInServer server;

	/**
	 * The window, the stand-in, and the game connected to it the way DialogAddress connects (again:
	 * another test's ClientServiceImpl may have closed the game's).
	 */
	static synchronized TendayGame serve() throws Exception {
		TendayGame game = start();
		if (server == null) {
			server = StandInServer.start(port);
		}
		connect();
		return game;
	}

	static void connect() throws Exception {
		SocketUtil.executor.submit(() -> SocketUtil.get().init()).get();
		UdpClient.get().start();
	}

	/**
	 * Logs in with the saved name through the login button; returns the home stage. A match or a
	 * room the last test left the player in is left first, and a registration still asked for it
	 * is answered: its refusal stops the registering, and so the next room's if it came later.
	 */
	static StageHome home() throws Exception {
		TendayGame game = start();
		Object before = Self.player;
		idle();
		Config.isSingle = false;
		SocketUtil.get().send(Request.valueOf((byte) 20, (byte) 8, null), null);
		idle();
		gl(() -> {
			StageGameT battle = game.getStage(StageGameT.class);
			if (battle != null && battle.running) {
				battle.forceExitGame();
			}
			game.removeAllDialog();
			game.setStage(StageLogin.class);
		});
		tapText(R.strings.login);
		waitFor(() -> Self.player != before && game.getStage() instanceof StageHome, 10000);
		idle();
		StageTeamSelectT select = game.getStage(StageTeamSelectT.class);
		Future<?> registering = select == null ? null : field(select, "regFuture");
		waitFor(() -> registering == null || select.registered || registering.isDone(), 10000);
		return (StageHome) game.getStage();
	}

	/** Taps the text as GameWindow does, once no request is in flight. */
	static void tapText(String text) throws Exception {
		idle();
		GameWindow.tapText(text);
	}

	static void type(Object owner, String field, String text) throws Exception {
		TextField f = field(owner, field);
		gl(() -> f.setText(text));
	}

	/** The actor n places after the label with this text in the table. */
	static Actor cell(Table table, String text, int n) throws Exception {
		return gl(() -> {
			table.validate();
			for (int i = 0; i < table.getChildren().size - n; i++) {
				Actor a = table.getChildren().get(i);
				if (a instanceof Label && text.contentEquals(((Label) a).getText())) {
					return table.getChildren().get(i + n);
				}
			}
			return null;
		});
	}

	/** Waits until no request or reconnect is in flight: SocketUtil drops a send made while one is. */
	static void idle() throws Exception {
		Object last;
		do {
			waitFor(() -> (SocketUtil.future == null || SocketUtil.future.isDone())
					&& (SocketUtil.future_rec == null || SocketUtil.future_rec.isDone()), 30000);
			last = SocketUtil.future;
			gl(() -> null);
		} while (last != SocketUtil.future);
	}

	/** Waits for this text as a button or label on the dialogs or the stage. */
	static void waitText(String text) throws Exception {
		TendayGame game = start();
		waitFor(() -> {
			try {
				return gl(() -> find(game.getTopStage(), text) != null || find(game.getStage(), text) != null);
			} catch (Exception e) {
				return false;
			}
		}, 10000);
	}

	/** A second player: a new account on the stand-in, over TCP and UDP. */
	static final class Peer implements AutoCloseable {
		final NioSocketConnector connector = new NioSocketConnector();
		final BlockingQueue<Response> in = new LinkedBlockingQueue<Response>();
		final List<Response> held = new ArrayList<Response>();
		final IoSession session;
		final DatagramSocket udp = new DatagramSocket();
		final PlayerDto player;

		Peer() throws Exception {
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory(false)));
			connector.setHandler(new IoHandlerAdapter() {
				@Override
				public void messageReceived(IoSession s, Object message) {
					in.add((Response) message);
				}
			});
			session = connector.connect(new InetSocketAddress("127.0.0.1", port)).awaitUninterruptibly().getSession();
			udp.connect(new InetSocketAddress("127.0.0.1", port));
			udp.setSoTimeout(10000);
			ReqLogin login = new ReqLogin();
			login.setGameId(3);
			login.setServerId(1);
			Result result = call(1, 3, login, Result.class);
			player = ((ResLogin) result.getContent()).getPlayerDto();
		}

		void send(int module, int cmd, Object value) {
			session.write(Request.valueOf((byte) module, (byte) cmd, value));
		}

		<T> T call(int module, int cmd, Object value, Class<T> type) throws Exception {
			send(module, cmd, value);
			return next(module, cmd, type);
		}

		/** The raw result code of the reply. */
		byte code(int module, int cmd, Object value) throws Exception {
			send(module, cmd, value);
			return next(module, cmd).getValueBytes()[0];
		}

		/** The first reply or push with this module and cmd, parsed; others are kept for later. */
		<T> T next(int module, int cmd, Class<T> type) throws Exception {
			return ProtoUtil.parseObject(next(module, cmd).getValueBytes(), type);
		}

		synchronized Response next(int module, int cmd) throws Exception {
			for (Response r : held) {
				if (r.getModule() == module && r.getCmd() == cmd) {
					held.remove(r);
					return r;
				}
			}
			long end = System.currentTimeMillis() + 10000;
			while (true) {
				Response r = in.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				if (r == null) {
					throw new AssertionError("no (" + module + "," + cmd + ")");
				}
				if (r.getModule() == module && r.getCmd() == cmd) {
					return r;
				}
				held.add(r);
			}
		}

		/** The 18-byte UDP register packet for this seat; true when the stand-in answers -1. */
		boolean register(int roomId, int seat) throws Exception {
			udp.send(new DatagramPacket(ByteBuffer.allocate(18).putInt(-1).putInt(roomId).put((byte) seat).put((byte) 8)
					.putLong(player.getId()).array(), 18));
			return ByteBuffer.wrap(receive()).getInt() == -1;
		}

		/** A frame report: 4 bytes, or 5 with an action. */
		void report(int frameId, Byte action) throws Exception {
			ByteBuffer b = ByteBuffer.allocate(action == null ? 4 : 5).putInt(frameId);
			if (action != null) {
				b.put(action);
			}
			udp.send(new DatagramPacket(b.array(), b.capacity()));
		}

		/** The next data packet (its first int is its end frame), reported back as received. */
		ByteBuffer frames() throws Exception {
			ByteBuffer b;
			do {
				b = ByteBuffer.wrap(receive());
			} while (b.getInt(0) < 0);
			report(b.getInt(0), null);
			return b;
		}

		byte[] receive() throws Exception {
			DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
			udp.receive(p);
			byte[] data = new byte[p.getLength()];
			System.arraycopy(p.getData(), 0, data, 0, data.length);
			return data;
		}

		/** Leaves its room first, so no game keeps running on the stand-in. */
		@Override
		public void close() {
			send(20, 8, null);
			session.closeOnFlush().awaitUninterruptibly(5000);
			connector.dispose();
			udp.close();
		}
	}
}
