package com.zalvovan;

import static com.zalvovan.GameWindow.*;
import static com.zalvovan.Online.*;
import static com.zalvovan.Online.tapText;
import static org.junit.Assert.*;

import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.FrameHelper;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.empire.modules.moba.model.ReqCreateMobaRoom;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.tenday.TendayGame;
import com.zalvovan.viewt.stages.StageTeamSelectT;
import com.zalvovan.viewt.stages.dialog.DialogRename;
import com.zalvovan.viewt.stages.dialog.DialogShopBuy;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandInServer;

/** The rules the online jobs rest on: reply codes, one request at a time, UDP packets, reconnect. */
public class NetRulesTest {

	static TendayGame game;

	@BeforeClass
	public static void open() throws Exception {
		game = serve();
	}

	/** The game alone in a room it made, registered for UDP. */
	static StageTeamSelectT room() throws Exception {
		home();
		tapText(R.strings.teamMode);
		tapText(R.strings.createGame);
		waitFor(() -> game.getStage() instanceof StageTeamSelectT, 10000);
		StageTeamSelectT select = (StageTeamSelectT) game.getStage();
		waitFor(() -> select.registered, 10000);
		return select;
	}

	@Test
	public void dialogsShowAFailureCodeAndListsDropWhatIsGone() throws Exception {
		StageHome home = home();
		try (Peer peer = new Peer(); Peer gone = new Peer()) {
			// A name another player has: the stand-in answers 1, shown as it is.
			gl(() -> game.showDialog(DialogRename.class));
			type(game.getDialog(DialogRename.class), "userField", peer.player.getName());
			tapText(R.strings.rename);
			waitText("1");
			// A hero already owned: 1 again.
			DialogShopBuy.heroId = -70;
			gl(() -> game.showDialog(DialogShopBuy.class));
			int gold = Self.player.getGold();
			tapText(R.strings.buy);
			idle();
			assertEquals(gold, Self.player.getGold());
			gl(() -> game.removeAllDialog());

			// An invite to a player gone offline (-1) drops the player from the list.
			OnlinePlayerDto offline = new OnlinePlayerDto();
			offline.playerId = gone.player.getId();
			offline.name = gone.player.getName();
			gone.close();
			waitFor(() -> {
				try {
					return gl(() -> find(home, offline.name) == null);
				} catch (Exception e) {
					return false;
				}
			}, 10000);
			gl(() -> home.updateOnlinePlayers(offline));
			tap(cell(home.onlineTable, offline.name, 1));
			tapText(R.strings.send);
			idle();
			assertNull(gl(() -> find(home, offline.name)));

			// Joining a room that is gone (no payload) or full (status 2) drops it from the list.
			ReqCreateMobaRoom create = new ReqCreateMobaRoom();
			create.memberSize = 1;
			create.type = 8;
			MobaRoomView full = new MobaRoomView();
			full.id = peer.call(20, 2, create, MobaRoomDto.class).id;
			full.name = "full";
			MobaRoomView none = new MobaRoomView();
			none.id = 99999;
			none.name = "none";
			gl(() -> {
				home.onNewRoomEvent(full);
				home.onNewRoomEvent(none);
			});
			for (String name : new String[] {"full", "none"}) {
				tap(cell(home.roomTable, name, 3));
				idle();
				assertNull(gl(() -> find(home, name)));
			}
		}
	}

	@Test
	public void aSendWhileAnotherIsInFlightIsDropped() throws Exception {
		home();
		AtomicInteger replies = new AtomicInteger();
		// The stand-in never answers the heartbeat: the send waits out its 5 s.
		SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 2, null), r -> replies.incrementAndGet());
		SocketUtil.get().send(Request.valueOf((byte) 4, (byte) 3, null), r -> replies.incrementAndGet());
		waitText("waiting....");
		idle();
		assertEquals(0, replies.get());
		SocketUtil.get().send(Request.valueOf((byte) 4, (byte) 3, null), r -> replies.incrementAndGet());
		idle();
		assertEquals(1, replies.get());
	}

	@Test
	public void udpRegisterRepliesAndFramePackets() throws Exception {
		// A packet: the end frame, then the stored records from..to (frame id, one action a seat).
		ByteBuffer log = ByteBuffer.allocate(18);
		for (int frame : new int[] {3, 5, 9}) {
			log.putInt(frame).put((byte) 1).put((byte) 127);
		}
		ByteBuffer packet = ByteBuffer.wrap(FrameHelper.getPushBytes(log.array(), 4, 9, 2, 1));
		assertEquals(16, packet.limit());
		assertEquals(9, packet.getInt(0));
		assertEquals(5, packet.getInt(4));
		assertEquals(9, packet.getInt(10));
		assertEquals(4, FrameHelper.getPushBytes(null, 0, 7, 2, 1).length);

		// -1 registers the seat of the room; -2 (no such room) stops the register ticks.
		StageTeamSelectT select = room();
		gl(() -> {
			select.roomId = -5;
			select.registered = false;
		});
		waitFor(() -> {
			try {
				return ((Future<?>) field(select, "regFuture")).isCancelled();
			} catch (Exception e) {
				return false;
			}
		}, 10000);
		assertFalse(select.registered);
	}

	@Test
	public void reconnectStopsOnAnUnknownNameAndGivesUpOnAServerThatIsDown() throws Exception {
		StageTeamSelectT select = room();
		String name = Self.userName;
		// -25: the loop stops and the UDP registration stands.
		Self.userName = "nobody";
		SocketUtil.get().offlineReconnect();
		waitFor(() -> SocketUtil.future_rec.isDone(), 10000);
		gl(() -> null);
		assertTrue(select.registered);
		// 0: the UDP registration is made again.
		Self.userName = name;
		SocketUtil.get().offlineReconnect();
		waitFor(() -> !select.registered, 10000);
		waitFor(() -> select.registered, 10000);
		// No server: the loop ends after its rounds; a server back is joined by the next one.
		synchronized (Online.class) {
			server.stop();
			SocketUtil.get().offlineReconnect();
			waitFor(() -> SocketUtil.future_rec.isDone(), 30000);
			server = StandInServer.start(port);
		}
		home();
	}
}
