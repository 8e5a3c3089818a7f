package com.zalvovan;

import static com.zalvovan.GameWindow.*;
import static com.zalvovan.Online.*;
import static com.zalvovan.Online.tapText;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.UdpRannable;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.empire.modules.match.model.ResOnlinePlayer;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.empire.modules.moba.model.ReqCreateMobaRoom;
import com.zalvovan.empire.modules.moba.model.ResHeroUpdate;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.tenday.TendayGame;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.StageTeamSelectT;
import com.zalvovan.viewt.stages.UnitTypeHelper;
import com.zalvovan.viewt.stages.dialog.DialogAddress;
import com.zalvovan.viewt.stages.dialog.DialogChat;
import com.zalvovan.viewt.stages.dialog.DialogGameChatT;
import com.zalvovan.viewt.stages.dialog.DialogHeadImage;
import com.zalvovan.viewt.stages.dialog.DialogInvite;
import com.zalvovan.viewt.stages.dialog.DialogRanking;
import com.zalvovan.viewt.stages.dialog.DialogRename;
import com.zalvovan.viewt.stages.dialog.DialogShop;
import com.zalvovan.viewt.stages.dialog.DialogShopBuy;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandInServer;

/** Every online job of a user, in the window, against the stand-in; the other player is a Peer. */
public class OnlineTest {

	/**
	 * The one window per JVM, set once by serve(); every test reuses it, so each must leave the
	 * game where home() can recover it.
	 */
	static TendayGame game;

	@BeforeClass
	public static void open() throws Exception {
		game = serve();
	}

	/** The game in seat 0 of a room it made through Team Mode, the peer in seat 1, both on UDP. */
	static StageTeamSelectT room(Peer peer) throws Exception {
		// Also leaves any match or room an earlier test left, so the game is alone when it creates
		// this room.
		home();
		tapText(R.strings.teamMode);
		tapText(R.strings.createGame);
		waitFor(() -> game.getStage() instanceof StageTeamSelectT, 10000);
		StageTeamSelectT select = (StageTeamSelectT) game.getStage();
		// The peer gets push (20,107) for the new room; its size field must be 1, the game alone
		// in it.
		assertEquals(1, peer.next(20, 107, MobaRoomView.class).size);
		// roomDto is static and is set by the game when it entered the room, so its id is the room
		// the peer must join.
		int id = StageTeamSelectT.roomDto.id;
		// The join (20,7) reply must place the peer in seat 1, the game having taken seat 0.
		assertEquals(peer.player.getId(), peer.call(20, 7, id, MobaRoomDto.class).members[1].playerId);
		assertTrue(peer.register(id, 1));
		// The game learns of the peer only through its own join push, which can lag the peer's
		// reply.
		waitFor(() -> StageTeamSelectT.roomDto.members[1].playerId == peer.player.getId(), 10000);
		waitFor(() -> select.registered, 10000);
		return select;
	}

	/** The room started by the game; the peer loads, and both get the frames. */
	static StageGameT match(Peer peer) throws Exception {
		room(peer);
		tapText(R.strings.start);
		peer.next(20, 106);
		// The game is in the battle before the peer says it has loaded, as when the peer loads for real.
		waitFor(() -> game.getStage() instanceof StageGameT, 60000);
		// The peer reports 100 percent loaded; the check on members[1].percent in the frames test
		// rests on this value.
		peer.send(20, 5, 100);
		peer.next(20, 101);
		waitFor(() -> game.getStage() instanceof StageGameT && ((StageGameT) game.getStage()).running, 60000);
		StageGameT battle = (StageGameT) game.getStage();
		// A frame id above 3 proves UDP frames are reaching the game and being applied.
		waitFor(() -> battle.frameId > 3, 10000);
		// Clears any dialog the match start showed, so later taps hit the battle stage.
		gl(() -> game.removeAllDialog());
		return battle;
	}

	/** Exit through the settings dialog of the match. */
	static void leaveMatch() throws Exception {
		// Taken before the dialogs go, so the hit below tests the battle stage itself.
		Stage battle = game.getStage();
		gl(() -> game.removeAllDialog());
		// The settings button sits at 80 percent of the width plus 13, 23 below the top; hit with
		// touchable true returns the actor there, whose centre is then tapped.
		tap(gl(() -> battle.hit(battle.getWidth() * 0.8f + 13, battle.getHeight() - 23, true)));
		tapText(R.strings.exitGame);
		waitFor(() -> game.getStage() instanceof StageHome, 10000);
	}

	@Test
	public void loginMakesAnAccountThenLogsInWithTheSavedName() throws Exception {
		// With no name in Self, this first home() goes through making a new account.
		Self.userName = null;
		home();
		long id = Self.player.getId();
		// The saved name is the auto-increment part of the new player id as a string, which the
		// second login then uses.
		assertEquals(String.valueOf(ServerEntityIdRule.getAutoIncrPartFromUser(id)), game.save.getString("userName"));
		home();
		assertEquals(id, Self.player.getId());
	}

	@Test
	public void homeShowsTheProfile() throws Exception {
		StageHome home = home();
		// The labels are private, so they are read by reflection; both must show the values Self
		// holds.
		assertEquals(Self.player.getName(), ((Label) field(home, "lb_name")).getText().toString());
		assertEquals("" + Self.player.getGold(), ((Label) field(home, "lb_gold")).getText().toString());
	}

	@Test
	public void renameChecksTheNameThenRenames() throws Exception {
		home();
		gl(() -> game.showDialog(DialogRename.class));
		Object dialog = game.getDialog(DialogRename.class);
		int gold = Self.player.getGold();
		// Each pair is a bad name and the message it must show; null means no message is awaited,
		// since renaming to the current name shows none.
		String[][] bad = {{Self.player.getName(), null}, {"a@b", "name is illegal"}, {"a\uD83D\uDE00b", "not allow emoji"},
				{"a", "name is too long or too short"}, {"abcdefghijk", "name is too long or too short"}, {"Bo", "not enough gold"}};
		for (String[] c : bad) {
			type(dialog, "userField", c[0]);
			// Gold 9 only for the gold case, below the rename price of 10 that the final check
			// subtracts.
			Self.player.setGold("not enough gold".equals(c[1]) ? 9 : gold);
			idle();
			// The future before the tap: if the tap sends nothing it stays the same object, which
			// proves the bad name never reached the server.
			Object sent = SocketUtil.future;
			tapText(R.strings.rename);
			assertSame(c[0], sent, SocketUtil.future);
			if (c[1] != null) {
				waitText(c[1]);
			}
		}
		Self.player.setGold(gold);
		// Three letters and at most three digits give a name of 4 to 6 characters, inside the
		// length rule that rejects 1 and 11.
		String name = "Ann" + System.nanoTime() % 1000;
		type(dialog, "userField", name);
		tapText(R.strings.rename);
		waitFor(() -> name.equals(Self.player.getName()), 10000);
		assertEquals(gold - 10, Self.player.getGold());
		home();
		assertEquals(name, Self.player.getName());
	}

	@Test
	public void headImageIsChosen() throws Exception {
		home();
		// The next head id after the current one, wrapping 12 to 1; for example 5 gives 6, and its
		// portrait is child 5.
		int head = Self.player.getHeadId() % 12 + 1;
		gl(() -> game.showDialog(DialogHeadImage.class));
		Table heads = field(game.getDialog(DialogHeadImage.class), "table");
		tap(gl(() -> {
			// Lays out the table first so the child has a position for the tap.
			heads.validate();
			return heads.getChildren().get(head - 1);
		}));
		waitFor(() -> Self.player.getHeadId() == head, 10000);
		home();
		assertEquals(head, Self.player.getHeadId());
	}

	@Test
	public void dailyRewardIsClaimedOnceADay() throws Exception {
		// A new account, so today's reward has not been claimed yet.
		Self.userName = null;
		StageHome home = home();
		Actor reward = field(home, "img_reward");
		int gold = Self.player.getGold();
		assertTrue(reward.isVisible());
		tap(reward);
		waitFor(() -> !reward.isVisible() && Self.player.getGold() == gold + 100, 10000);
		home();
		// After logging in again the same reward actor stays hidden and the 100 gold is still
		// there.
		assertFalse(reward.isVisible());
		assertEquals(gold + 100, Self.player.getGold());
	}

	@Test
	public void onlineListShowsThePeerAndScanReadsItAgain() throws Exception {
		StageHome home = home();
		try (Peer peer = new Peer()) {
			String name = peer.player.getName();
			waitText(name);
			gl(() -> home.removeOnline(peer.player.getId()));
			assertNull(gl(() -> find(home, name)));
			tap(gl(() -> home.hit(home.getWidth() - 76, home.getHeight() - 350, true)));
			waitText(name);
		}
	}

	@Test
	public void inviteGoesOutAndAnAcceptedInviteSharesARoom() throws Exception {
		StageHome home = home();
		try (Peer peer = new Peer()) {
			String name = peer.player.getName();
			waitText(name);
			// The actor one place after the peer's name label in the online table opens the
			// invite.
			tap(cell(home.onlineTable, name, 1));
			tapText(R.strings.send);
			// The peer receives push (1,101) carrying the inviter's name.
			assertEquals(Self.player.getName(), peer.next(1, 101, InviteDto.class).name);
			waitText(R.strings.invitesend);

			InviteDto invite = new InviteDto();
			invite.playerId = Self.player.getId();
			invite.memberSize = 2;
			invite.kind = 8;
			invite.maxFrameId = 93600;
			assertEquals(0, peer.code(1, 21, invite));
			waitFor(() -> game.getDialog(DialogInvite.class) != null && game.getDialog(DialogInvite.class).getStage() != null, 10000);
			assertNotNull(gl(() -> find(game.getTopStage(), name)));
			tapText(R.strings.agree);
			waitFor(() -> game.getStage() instanceof StageTeamSelectT, 10000);
			// The peer's (20,110) push names the room the game entered; the peer as inviter holds
			// seat 0 and the game seat 1.
			assertEquals(peer.next(20, 110, MobaRoomDto.class).id, StageTeamSelectT.roomDto.id);
			assertEquals(peer.player.getId(), StageTeamSelectT.roomDto.members[0].playerId);
			assertEquals(Self.player.getId(), StageTeamSelectT.roomDto.members[1].playerId);
		}
	}

	@Test
	public void roomOfThePeerIsListedAndJoined() throws Exception {
		StageHome home = home();
		try (Peer peer = new Peer()) {
			ReqCreateMobaRoom create = new ReqCreateMobaRoom();
			create.memberSize = 2;
			create.maxFrameId = 93600;
			create.type = 8;
			// The peer creates room (20,2); the game's list then shows "room" plus its id, and the
			// actor 4 places after that label joins it.
			int id = peer.call(20, 2, create, MobaRoomDto.class).id;
			waitText(R.strings.room + id);
			tap(cell(home.roomTable, R.strings.room + id, 4));
			waitFor(() -> game.getStage() instanceof StageTeamSelectT, 10000);
			assertEquals(id, StageTeamSelectT.roomDto.id);
			// Push (20,103) tells the peer which member joined.
			assertEquals(Self.player.getId(), peer.next(20, 103, MobaMemberDto.class).playerId);
		}
	}

	@Test
	public void roomMadeInTheGameIsJoinedAndTheHeroPicked() throws Exception {
		try (Peer peer = new Peer()) {
			StageTeamSelectT select = room(peer);
			int seat = StageTeamSelectT.roomDto.myRoomIndex;
			// Picks portrait 0 unless seat already holds hero 0, then 1, so the pick changes the
			// hero and the peer gets push (20,109).
			int pick = UnitTypeHelper.armyIds[0].mid == StageTeamSelectT.roomDto.members[seat].heroId ? 1 : 0;
			Table portraits = field(select, "tableCenter");
			// Waits for any request in flight, since SocketUtil drops a send made while one is
			// pending.
			idle();
			tap(gl(() -> portraits.getChildren().get(pick)));
			ResHeroUpdate update = peer.next(20, 109, ResHeroUpdate.class);
			assertEquals(UnitTypeHelper.armyIds[pick].mid, update.heroId);
			waitFor(() -> StageTeamSelectT.roomDto.members[seat].heroId == update.heroId, 10000);
		}
	}

	@Test
	public void newPlayerBuysAGreyHeroInTheRoomThenPicksIt() throws Exception {
		game.save.putString("userName", ""); // the login stage's init, run again, reads the saved name
		// With both names cleared, login makes a new account that owns only its starting hero.
		Self.userName = null;
		try (Peer peer = new Peer()) {
			StageTeamSelectT select = room(peer);
			int seat = StageTeamSelectT.roomDto.myRoomIndex;
			int hero = UnitTypeHelper.armyIds[2].mid;
			assertTrue(Self.player.isExistHero(StageTeamSelectT.roomDto.members[seat].heroId));
			Table portraits = field(select, "tableCenter");
			idle();
			// Light grey marks a hero not owned; tapping it offers the buy dialog, and after the
			// purchase it turns white.
			assertEquals(Color.LIGHT_GRAY, gl(() -> portraits.getChildren().get(2).getColor()));
			tap(gl(() -> portraits.getChildren().get(2)));
			tapText(R.strings.buy);
			// The buy dialog leaves the stage once the purchase is done.
			waitFor(() -> Self.player.isExistHero(hero) && game.getDialog(DialogShopBuy.class).getStage() == null, 10000);
			assertEquals(Color.WHITE, gl(() -> portraits.getChildren().get(2).getColor()));
			tap(gl(() -> portraits.getChildren().get(2)));
			assertEquals(hero, peer.next(20, 109, ResHeroUpdate.class).heroId);
			waitFor(() -> StageTeamSelectT.roomDto.members[seat].heroId == hero, 10000);
		}
	}

	@Test
	public void shopBuysAHeroNotOwnedWhenTheGoldIsEnough() throws Exception {
		home();
		// The first hero id from -70 down not yet owned; its shop block is at index -70 minus the
		// id, for example -72 gives 2.
		int id = -70;
		while (Self.player.isExistHero(id)) {
			id--;
		}
		int hero = id, gold = Self.player.getGold();
		gl(() -> game.showDialog(DialogShop.class));
		Table blocks = field(game.getDialog(DialogShop.class), "table");
		tap(gl(() -> {
			blocks.validate();
			return blocks.getChildren().get(-70 - hero);
		}));
		assertEquals(hero, DialogShopBuy.heroId);
		// 99 is one below the price of 100, so the buy must show the not-enough-gold text with
		// that price.
		Self.player.setGold(99);
		tapText(R.strings.buy);
		waitText(R.strings.notenoughgold + " 100");
		// Gold restored so the second buy succeeds and costs exactly 100.
		Self.player.setGold(gold);
		tapText(R.strings.buy);
		waitFor(() -> Self.player.isExistHero(hero) && Self.player.getGold() == gold - 100, 10000);
		home();
		assertTrue(Self.player.isExistHero(hero));
	}

	@Test
	public void roomChatGoesBothWays() throws Exception {
		try (Peer peer = new Peer()) {
			StageTeamSelectT select = room(peer);
			type(select, "field_chat", "hi room");
			tapText(R.strings.send);
			// Room chat reaches the peer as push (20,102); the peer's own chat goes as (20,4) and
			// lands in the stage's chatQueue.
			assertEquals("hi room", peer.next(20, 102, ChatDto.class).getContent());
			peer.send(20, 4, "hi game");
			waitFor(() -> "hi game".equals(select.chatQueue.getLast().getContent()), 10000);
		}
	}

	@Test
	public void startedMatchRunsTheSameFramesInBothPlayers() throws Exception {
		try (Peer peer = new Peer()) {
			StageGameT battle = match(peer);
			assertEquals(100, StageGameT.roomDto.members[1].percent);
			// The peer turns its hero: the game applies the action to seat 1.
			ByteBuffer frames = peer.frames();
			peer.report(frames.getInt(0), (byte) 30);
			waitFor(() -> battle.heros[1].angle == 30, 10000);
			// The game's stick turns its hero: the peer gets the action for seat 0.
			Touchpad pad = field(battle, "touchpad");
			// The stick's centre in screen coordinates; dragging 40 pixels right turns the game's
			// hero.
			Vector2 at = gl(() -> pad.localToScreenCoordinates(new Vector2(pad.getWidth() / 2, pad.getHeight() / 2)));
			gl(() -> {
				Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
				Gdx.input.getInputProcessor().touchDragged((int) at.x + 40, (int) at.y, 0);
			});
			// 127 means no action; each record after the 4-byte end frame is 6 bytes, a frame id
			// then one byte for seat 0 and one for seat 1, so byte r+4 is seat 0's action,
			// searched over at most 100 packets.
			byte action = 127;
			for (int i = 0; i < 100 && action == 127; i++) {
				frames = peer.frames();
				for (int r = 4; r < frames.limit(); r += 6) {
					action = frames.get(r + 4) != 127 ? frames.get(r + 4) : action;
				}
			}
			assertEquals(0, action);
			waitFor(() -> battle.heros[0].angle == 0, 10000);
			// Releases the stick so no touch stays down for later tests.
			gl(() -> Gdx.input.getInputProcessor().touchUp((int) at.x + 40, (int) at.y, 0, 0));
			leaveMatch();
		}
		// Two data packets in a row: each keeps its own bytes until the game thread reads it.
		int udp = ((DatagramSocket) field(UdpClient.get(), "socket")).getLocalPort();
		// Runs on the GL thread so the posted runnables cannot run while being inspected; the list
		// is read under its own lock, up to 100 times 20 ms, and only runnables with end at least
		// 1000000 count.
		List<Integer> read = gl(() -> {
			UdpClient.get().kind = 8;
			Array<Runnable> posted = field(Gdx.app, "runnables");
			List<Integer> ends = new ArrayList<>();
			try (DatagramSocket s = new DatagramSocket()) {
				for (int end = 1000000; end < 1000002; end++) {
					s.send(new DatagramPacket(ByteBuffer.allocate(5).putInt(end).array(), 5, InetAddress.getLoopbackAddress(), udp));
				}
				for (int i = 0; i < 100 && ends.size() < 2; i++) {
					Thread.sleep(20);
					ends.clear();
					synchronized (posted) {
						for (Runnable r : posted) {
							if (r instanceof UdpRannable && ((UdpRannable) r).end >= 1000000) ends.add(ByteBuffer.wrap(((UdpRannable) r).data).getInt(0));
						}
					}
				}
			}
			return ends;
		});
		assertEquals(Arrays.asList(1000000, 1000001), read);
	}

	@Test
	public void battleChatGoesBothWays() throws Exception {
		try (Peer peer = new Peer()) {
			StageGameT battle = match(peer);
			gl(() -> game.showDialog(DialogGameChatT.class));
			type(game.getDialog(DialogGameChatT.class), "field_chat", "go left");
			tapText(R.strings.send);
			assertEquals("go left", peer.next(20, 102, ChatDto.class).getContent());
			peer.send(20, 4, "ok");
			waitFor(() -> "ok".equals(battle.chatQueue.getLast().getContent()), 10000);
			leaveMatch();
		}
	}

	@Test
	public void leavingTheRoomGoesHomeAndTellsThePeer() throws Exception {
		try (Peer peer = new Peer()) {
			StageTeamSelectT select = room(peer);
			idle();
			tap(gl(() -> select.hit(50, select.getHeight() - 30, true)));
			waitFor(() -> game.getStage() instanceof StageHome, 10000);
			assertEquals(Self.player.getId(), peer.next(20, 108, MobaMemberDto.class).playerId);
		}
	}

	@Test
	public void endedMatchShowsTheResultThatLeadsHome() throws Exception {
		try (Peer peer = new Peer()) {
			StageGameT battle = match(peer);
			// An end frame two frames ahead makes the match finish almost at once, which shows the
			// result dialog.
			gl(() -> StageGameT.roomDto.maxFrameId = battle.frameId + 2);
			waitFor(() -> !battle.running, 10000);
			waitText("OK");
			tapText("OK");
			waitFor(() -> game.getStage() instanceof StageHome, 10000);
		}
	}

	@Test
	public void rankingListsThePlayers() throws Exception {
		home();
		// Sent without waiting for a reply; the ranking must then list the player's name and 29.
		SocketUtil.get().sendAsync(Request.valueOf((byte) 1, (byte) 5, 29));
		gl(() -> game.showDialog(DialogRanking.class));
		waitFor(() -> {
			try {
				return gl(() -> find(game.getTopStage(), Self.player.getName()) != null && find(game.getTopStage(), "29") != null);
			} catch (Exception e) {
				return false;
			}
		}, 10000);
	}

	@Test
	public void worldChatGoesBothWays() throws Exception {
		home();
		try (Peer peer = new Peer()) {
			gl(() -> game.showDialog(DialogChat.class));
			DialogChat chat = (DialogChat) game.getDialog(DialogChat.class);
			type(chat, "field_chat", "hello world");
			tapText(R.strings.send);
			assertEquals("hello world", peer.next(16, 115, ResChat.class).chats.get(0).getContent());
			peer.send(16, 22, "hi all");
			waitFor(() -> "hi all".equals(chat.chatQueue.getLast().getContent()), 10000);
		}
	}

	@Test
	public void aRestartedStandInIsJoinedAgainByItself() throws Exception {
		home();
		// The same lock serve() holds, so no other test swaps the server midway.
		synchronized (Online.class) {
			server.stop();
			server = StandInServer.start(port);
		}
		gl(() -> game.showDialog(DialogRanking.class));
		idle(); // the game is back before the peer logs in: a new stand-in would give the peer its id first
		try (Peer peer = new Peer()) {
			waitFor(() -> {
				try {
					return peer.call(1, 20, 0L, ResOnlinePlayer.class).players.stream().anyMatch(o -> o.playerId == Self.player.getId());
				} catch (Exception e) {
					return false;
				}
			}, 20000);
		}
	}

	@Test
	public void testModeOpensTheAddressDialogThatConnects() throws Exception {
		int dead;
		// A port bound then released, so nothing listens there and the game's connect fails.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		game.save.putInteger("port", dead);
		connect();
		StageLogin login = login();
		Actor select = field(login, "btn_select");
		boolean test = select.isVisible();
		setField(login, "downcnt", 0); // the gesture counts once per login stage, which the window keeps
		gl(() -> {
			// Ten touches with pointer 2 at one spot toggle test mode, flipping both the select
			// button and the saved test flag.
			for (int i = 0; i < 10; i++) {
				Gdx.input.getInputProcessor().touchDown(10, 10, 2, 0);
				Gdx.input.getInputProcessor().touchUp(10, 10, 2, 0);
			}
		});
		assertEquals(!test, select.isVisible());
		assertEquals(!test, game.save.getBoolean("test"));
		gl(() -> game.showDialog(DialogAddress.class));
		Object dialog = game.getDialog(DialogAddress.class);
		type(dialog, "ip", "127.0.0.1");
		type(dialog, "port", "" + port);
		tapText("OK");
		// The dialog connects on SocketUtil's executor; an idle executor means the connect has
		// finished.
		waitFor(() -> SocketUtil.executor.getActiveCount() == 0 && SocketUtil.executor.getQueue().isEmpty(), 10000);
		// Logs in over the connection the dialog made, leaving the game on home for the next test.
		home();
	}
}
