/*
 * Drives one TendayGame, opened once for the whole class, through the new-user flow: each test
 * starts again from login and moves on by tapping strings, then checks stages, dialogs, the static
 * room state on StageTeamSelectT and private fields read by name. Tests share that game, so a test
 * that changes settings sets them back.
 */
package com.zalvovan;

import static com.zalvovan.GameWindow.*;
import static org.junit.Assert.*;

import com.zalvovan.empire.modules.moba.model.ResIndexChange;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.tenday.TendayGame;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.StageTeamSelectT;
import com.zalvovan.viewt.stages.dialog.DialogConfig;
import com.zalvovan.viewt.stages.dialog.DialogRoomViewT;
import com.zalvovan.viewt.stages.UnitTypeHelper;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.BeforeClass;
import org.junit.Test;

/** The start jobs of a new user, in a real window: login screen, single login, room, hero pick, battle. */
public class GameStartTest {

	static TendayGame game;

	@BeforeClass
	public static void open() throws Exception {
		game = start();
	}

	/**
	 * The first singleMode tap goes from login to home and the second opens the room dialog, as
	 * the tests below check; createGame then leads to team selection.
	 */
	static StageTeamSelectT teamSelect() throws Exception {
		login();
		tapText(R.strings.singleMode);
		tapText(R.strings.singleMode);
		tapText(R.strings.createGame);
		return gl(() -> (StageTeamSelectT) game.getStage());
	}

	@Test
	public void startShowsLoginScreenWithItsButtons() throws Exception {
		StageLogin stage = login();
		assertNotNull(gl(() -> find(stage, R.strings.singleMode)));
		assertNotNull(gl(() -> find(stage, R.strings.login)));
	}

	@Test
	public void singleModeOpensHome() throws Exception {
		login();
		tapText(R.strings.singleMode);
		// The current stage must be the very StageHome instance the game keeps.
		assertSame(game.getStage(StageHome.class), gl(() -> game.getStage()));
		assertEquals("test", Self.player.getName());
		assertNotNull(gl(() -> find(game.getStage(), "test")));
	}

	@Test
	public void homeSettingsSwitchSoundAndMusic() throws Exception {
		login();
		tapText(R.strings.singleMode);
		gl(() -> game.showDialog(DialogConfig.class));
		// Values read before the toggles, so each tap is checked as a flip.
		boolean sound = game.isSound(), music = game.isMusic();
		tapText(R.strings.sound);
		tapText(R.strings.music);
		assertEquals(!sound, game.isSound());
		assertEquals(!music, game.isMusic());
		// Back as found: the other settings dialog keeps the boxes it was made with.
		tapText(R.strings.sound);
		tapText(R.strings.music);
	}

	@Test
	public void roomDialogCreatesGameWithSeatsFilled() throws Exception {
		login();
		tapText(R.strings.singleMode);
		tapText(R.strings.singleMode);
		assertNotNull(game.getDialog(DialogRoomViewT.class).getStage());
		StageTeamSelectT select = teamSelect();
		assertTrue(StageTeamSelectT.singlePlayer);
		// Single play fills every seat, so no member may be null.
		for (int i = 0; i < StageTeamSelectT.roomDto.members.length; i++) {
			assertNotNull(StageTeamSelectT.roomDto.members[i]);
		}
		assertNotNull(select);
	}

	@Test
	public void heroPickChangesSeatAndDragTurnsPreview() throws Exception {
		StageTeamSelectT select = teamSelect();
		int seat = StageTeamSelectT.roomDto.myRoomIndex;
		int before = StageTeamSelectT.roomDto.members[seat].heroId;
		// The portraits follow UnitTypeHelper.armyIds: tap one that is not the seat's hero.
		int pick = UnitTypeHelper.armyIds[0].mid == before ? 1 : 0;
		Table portraits = field(select, "tableCenter");
		tap(gl(() -> portraits.getChildren().get(pick)));
		assertEquals(UnitTypeHelper.armyIds[pick].mid, StageTeamSelectT.roomDto.members[seat].heroId);
		// Moved by the server to the other seat: the next pick is that seat's, and only seat 0 may start.
		ResIndexChange move = new ResIndexChange();
		move.index = seat;
		// 1 - seat swaps seats 0 and 1.
		move.toIndex = 1 - seat;
		gl(() -> select.changeIndex(move));
		// Portrait 2, or 3 when 2 is already the new seat's hero, so the assertion sees a change.
		int next = UnitTypeHelper.armyIds[2].mid == StageTeamSelectT.roomDto.members[1 - seat].heroId ? 3 : 2;
		tap(gl(() -> portraits.getChildren().get(next)));
		assertEquals(UnitTypeHelper.armyIds[next].mid, StageTeamSelectT.roomDto.members[1 - seat].heroId);
		assertFalse(((Button) field(select, "btn_start")).isVisible());

		GameBlockT hero = field(select, "select");
		int yaw = hero.yaw;
		gl(() -> {
			// A drag of 300 pixels leftward in three steps, from x 400 to 100 at y 300, should
			// turn the preview hero.
			select.touchDown(400, 300, 0, 0);
			select.touchDragged(300, 300, 0);
			select.touchDragged(200, 300, 0);
			select.touchDragged(100, 300, 0);
			select.touchUp(100, 300, 0, 0);
		});
		assertNotEquals(yaw, hero.yaw);
	}

	@Test
	public void startEntersBattleWithMapAndHeroes() throws Exception {
		teamSelect();
		tapText(R.strings.start);
		StageGameT battle = game.getStage(StageGameT.class);
		assertNotNull(battle);
		// The battle stage sets inited later, so the test waits on it with a limit of 60000 before
		// checking it is current.
		waitFor(() -> battle.inited, 60000);
		assertSame(battle, gl(() -> game.getStage()));
		// A non-empty actor list is the sign that the battle scene was built.
		assertTrue(gl(() -> battle.getActors().size > 0));
	}
}
