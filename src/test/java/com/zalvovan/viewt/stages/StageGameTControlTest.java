/*
 * Drives a real game window through GameWindow's helpers. enter walks from the login stage through
 * the room dialog into a single-mode battle. battle cancels the stage's scheduled future so that
 * step can call the stage's runnable one frame at a time. press, drag and say feed touches
 * straight to the input processor. Changes to game state happen inside gl, and the tests assert on
 * hero, camera, dialog and chat state between stepped frames.
 */
package com.zalvovan.viewt.stages;

import static com.zalvovan.GameWindow.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.StageLogin;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.sku.Sku;
import com.zalvovan.viewt.models.sku.SkuHelper;
import com.zalvovan.viewt.models.weapon.Weapon;
import com.zalvovan.viewt.stages.dialog.DialogConfigT;
import com.zalvovan.viewt.stages.dialog.DialogGameChatT;
import com.zalvovan.viewt.stages.dialog.DialogRoomViewT;
import com.zalvovan.viewt.stages.dialog.DialogTipsT;

import org.junit.Test;

import var3d.net.center.VSelectBox;
import var3d.net.center.VTextField;

/** The control jobs of a single-mode battle, in the real window, frames stepped one by one. */
public class StageGameTControlTest {

	/** Enters a single-mode battle on this difficulty from the login screen, as a player does. */
	public static StageGameT enter(String difficulty) throws Exception {
		// start() comes first so that game exists. A battle still running from an earlier test is
		// force-exited and every dialog removed before returning to the login stage.
		start();
		gl(() -> {
			StageGameT old = game.getStage(StageGameT.class);
			if (old != null && old.running) old.forceExitGame();
			game.removeAllDialog();
			game.setStage(StageLogin.class);
		});
		// The single-mode text is tapped twice before the room dialog's mapSelect box is read.
		tapText(R.strings.singleMode);
		tapText(R.strings.singleMode);
		VSelectBox<String> box = field(game.getDialog(DialogRoomViewT.class), "mapSelect");
		// The difficulty is chosen by its label text in the dialog's mapSelect box, which is
		// reached by name through field.
		gl(() -> box.setSelected(difficulty));
		tapText(R.strings.createGame);
		tapText(R.strings.start);
		StageGameT s = game.getStage(StageGameT.class);
		waitFor(() -> s.running, 60000);
		return s;
	}

	/** A battle on the simple map, its timer stopped so the test steps the frames itself. */
	public static StageGameT battle() throws Exception {
		StageGameT s = enter(R.strings.simple);
		gl(() -> {
			// Cancelling the future stops the timer from calling runnable, so frameId moves only
			// when step runs it. cancel(true) may also interrupt a run in progress.
			s.future.cancel(true);
			game.removeAllDialog();
		});
		return s;
	}

	/** Steps n frames as the single-mode timer does. */
	public static void step(StageGameT s, int n) throws Exception {
		gl(() -> {
			// Each runnable call is one frame. Running all n inside a single gl block keeps other
			// game-thread work from slipping in between them.
			for (int i = 0; i < n; i++) s.runnable.run();
		});
	}

	/** The newest visible image showing this packed picture. */
	static Image icon(Group g, String path) {
		// The loop keeps the last match, so among several visible images with the same picture,
		// the child added latest wins. If none is visible the result is null.
		Image found = null;
		for (Actor a : g.getChildren()) {
			if (a instanceof Image && a.isVisible() && path.equals(picture((Image) a))) found = (Image) a;
		}
		return found;
	}

	static String picture(Image i) {
		// Only a TextureRegionDrawable whose region is an AtlasRegion has a name. Any other
		// drawable gives null, so icon never matches it.
		return i.getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable) i.getDrawable()).getRegion() instanceof AtlasRegion
				? ((AtlasRegion) ((TextureRegionDrawable) i.getDrawable()).getRegion()).name : null;
	}

	static Vector2 screen(Actor a, float dx) {
		// dx moves the point right of the actor's centre in local units. stageToScreenCoordinates
		// flips y into the screen coordinates that touchDown expects.
		Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2 + dx, a.getHeight() / 2));
		return a.getStage().stageToScreenCoordinates(p);
	}

	static void press(Actor a, boolean down) throws Exception {
		gl(() -> {
			Vector2 p = screen(a, 0);
			// Pointer 0 and button 0 are used, so each press acts as the first finger.
			if (down) Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
			else Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
		});
	}

	static void drag(int x0, int y0, int x1, int y1) throws Exception {
		gl(() -> {
			Gdx.input.getInputProcessor().touchDown(x0, y0, 0, 0);
			// A midpoint drag is sent before the end point, so listeners see the move in two
			// steps. Down and up are sent within the same gl call, making it one whole gesture.
			Gdx.input.getInputProcessor().touchDragged((x0 + x1) / 2, (y0 + y1) / 2, 0);
			Gdx.input.getInputProcessor().touchDragged(x1, y1, 0);
			Gdx.input.getInputProcessor().touchUp(x1, y1, 0, 0);
		});
	}

	@Test
	public void everyDifficultyLoadsChapterOneAndRuns() throws Exception {
		// The position in this array must equal the roomDto.mapId the battle reports.
		String[] all = { R.strings.simple, R.strings.difficulty, R.strings.maddening, R.strings.lab };
		for (int i = 0; i < all.length; i++) {
			StageGameT s = enter(all[i]);
			assertEquals(i, StageGameT.roomDto.mapId);
			assertEquals(0, s.level);
			assertEquals(1f, (float) field(s, "percent"), 0);
			assertTrue(s.units.size > 0 && s.getMyHero().alive);
			// frameId passing 3 shows the stage's own timer is advancing frames, unlike after
			// battle().
			waitFor(() -> s.frameId > 3, 10000);
		}
	}

	@Test
	public void touchpadMovesHeroAndReleaseStopsIt() throws Exception {
		StageGameT s = battle();
		GameBlockT hero = s.getMyHero();
		Touchpad pad = field(s, "touchpad");
		float z = hero.position.z;
		gl(() -> {
			// c is the pad's centre and r is 40 units to its right. Dragging from c to r must make
			// the hero's z grow within four frames.
			Vector2 c = screen(pad, 0), r = screen(pad, 40);
			Gdx.input.getInputProcessor().touchDown((int) c.x, (int) c.y, 0, 0);
			Gdx.input.getInputProcessor().touchDragged((int) r.x, (int) r.y, 0);
		});
		step(s, 4);
		assertTrue(hero.isMoving());
		assertTrue(hero.position.z > z);
		// The finger is lifted at the pad centre. Three frames later the hero has stopped, and
		// three more frames leave z exactly where it was.
		press(pad, false);
		step(s, 3);
		assertFalse(hero.isMoving());
		z = hero.position.z;
		step(s, 3);
		assertEquals(z, hero.position.z, 0);
	}

	/** Holds the fire button over one shot and lets it go. */
	static void fireOnce(StageGameT s, Image fire) throws Exception {
		// Five held frames are what the callers count as one shot: the magazine drops from 20 to
		// 19.
		press(fire, true);
		step(s, 5);
		press(fire, false);
	}

	@Test
	public void skillButtonFiresAndIsRefusedInCooldownAndOnEmptyMagazine() throws Exception {
		StageGameT s = battle();
		GameBlockT hero = s.getMyHero();
		Image fire = icon(s.getRoot(), R.skill.skill0);
		fireOnce(s, fire);
		assertEquals(19, hero.weapon.bulletSize);
		assertTrue(gl(() -> s.bullets.select(b -> b.owner == hero).iterator().hasNext()));
		press(fire, true);
		// A second press right after the shot, still in cooldown, leaves toKey at -99, meaning the
		// press was not taken.
		assertEquals(-99, hero.toKey);
		step(s, 10);
		// Ten frames later, with the magazine emptied by hand, the press is refused in the same
		// way.
		hero.weapon.bulletSize = 0;
		press(fire, true);
		assertEquals(-99, hero.toKey);
		press(fire, false);
		// A gatling with no cooldown cut: none of its volleys checks for wall hits.
		step(s, 30);
		// The weapon change goes through gl, like every other change of hero state here.
		gl(() -> SkuHelper.proc(hero, Sku.gatling));
		fireOnce(s, fire);
		assertTrue(gl(() -> s.bullets.select(b -> b.owner == hero).iterator().hasNext()));
		assertFalse(gl(() -> s.bullets.select(b -> b.owner == hero && b.checkHitWall).iterator().hasNext()));
	}

	@Test
	public void autoAimIconSwitchesAimAndItsPicture() throws Exception {
		StageGameT s = battle();
		GameBlockT hero = s.getMyHero();
		Image aim = icon(s.getRoot(), R.skill.autodir);
		// Each tap flips isAutoDir. While it is off, the icon shows the touchpad centre picture.
		// After it turns back on, the same Image object is found under autodir again.
		tap(aim);
		step(s, 2);
		assertFalse(hero.isAutoDir);
		assertEquals(R.image.touchpad_center, picture(aim));
		tap(aim);
		step(s, 2);
		assertTrue(hero.isAutoDir);
		assertSame(aim, icon(s.getRoot(), R.skill.autodir));
	}

	@Test
	public void magazineIconReloadsAndRefreshesCountAndBar() throws Exception {
		StageGameT s = battle();
		Weapon w = s.getMyHero().weapon;
		Image mag = icon(s.getRoot(), R.ui.changemag);
		// A tap on a full magazine starts no change, so keyChange stays false.
		tap(mag);
		assertFalse(s.getMyHero().keyChange);
		fireOnce(s, icon(s.getRoot(), R.skill.skill0));
		Label count = field(s, "lb_weapon");
		assertEquals("19/20", count.getText().toString());
		tap(mag);
		step(s, 2);
		// After the second tap, changeEndTime lies ahead of frameId. Stepping just past it refills
		// the magazine to 20, resets the count label and sets the weapongress bar to 96.
		assertTrue(w.changeEndTime > s.frameId);
		step(s, w.changeEndTime - s.frameId + 1);
		assertEquals(20, w.bulletSize);
		assertEquals("20/20", count.getText().toString());
		assertEquals(96f, (float) field(s, "weapongress"), 0);
	}

	@Test
	public void viewIconSwitchesCameraAndDragPansTurnsOrWatches() throws Exception {
		StageGameT s = battle();
		GameBlockT hero = s.getMyHero();
		Image view = icon(s.getRoot(), R.ui.control);
		float x = s.camera.position.x;
		// In the default view, a 60-pixel horizontal drag pans the camera's x.
		drag(500, 150, 560, 150);
		assertNotEquals(x, s.camera.position.x, 0.1f);
		tap(view);
		step(s, 2);
		assertTrue(hero.isFirstView);
		// First view sets the field of view to 67. The same drag then turns the hero by 4 degrees,
		// with yaw - 4 wrapped through norDegrees.
		assertEquals(67, s.camera.fieldOfView, 0);
		int yaw = hero.yaw;
		drag(500, 150, 560, 150);
		step(s, 2);
		assertEquals(hero.norDegrees(yaw - 4), hero.yaw);
		tap(view);
		step(s, 2);
		assertFalse(hero.isFirstView);
		assertEquals(17, s.camera.fieldOfView, 0);
		// With the hero dead, the view tap leaves the field of view at 17 and x at -45, and a drag
		// still pans the camera.
		gl(() -> hero.doDead());
		tap(view);
		assertEquals(17, s.camera.fieldOfView, 0);
		assertEquals(-45, s.camera.position.x, 0);
		drag(500, 150, 560, 150);
		assertNotEquals(-45, s.camera.position.x, 0.1f);
	}

	@Test
	public void minimapTapLooksAtThatPoint() throws Exception {
		StageGameT s = battle();
		gl(() -> {
			// The touch lands 42 units right of and 42 below the minimap's top-left margins. The
			// camera then looks at x = 42 - 65 and z = 42 - 40, each within 1.
			Vector2 p = s.stageToScreenCoordinates(new Vector2(MiniMapT.MARGIN_LEFT + 42, s.getHeight() - MiniMapT.MARGIN_TOP - 42));
			Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
		});
		assertTrue(s.touchMinimap);
		assertEquals(42 - 65, s.camera.position.x, 1);
		assertEquals(42 - 40, s.camera.position.z, 1);
		// A touchUp anywhere ends the minimap touch.
		gl(() -> Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0));
		assertFalse(s.touchMinimap);
	}

	/** Types and sends each text within one frame, after the half-second wait of any earlier message. */
	static void say(VTextField f, String... texts) throws Exception {
		// The chat dialog's time field is zeroed by reflection so the first text is not held back
		// by a send from an earlier test.
		java.lang.reflect.Field time = DialogGameChatT.class.getDeclaredField("time");
		time.setAccessible(true);
		time.setLong(game.getDialog(DialogGameChatT.class), 0);
		gl(() -> {
			// The send button is found by its text on the top stage, and its screen point is
			// reused for every text.
			Vector2 p = screen(find(game.getTopStage(), R.strings.send), 0);
			for (String t : texts) {
				f.setText(t);
				Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
				Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
			}
		});
	}

	static String lastChat(StageGameT s) {
		return s.chatQueue.getLast().getContent();
	}

	@Test
	public void chatPostsALineAndRefusesEmptyLongAndFastOnes() throws Exception {
		StageGameT s = battle();
		tap(icon(s.getRoot(), R.ui.chat));
		VTextField f = field(game.getDialog(DialogGameChatT.class), "field_chat");
		// The empty text and the 21-character text are refused and "hello" is posted. "again",
		// sent in the same frame, stays in the field because it comes too soon.
		say(f, "", "123456789012345678901", "hello", "again");
		assertEquals(1, s.chatQueue.size());
		assertEquals("hello", lastChat(s));
		assertEquals("again", f.getText());
	}

	@Test
	public void chatCheatWordsWorkInSinglePlay() throws Exception {
		StageGameT s = battle();
		GameBlockT hero = s.getMyHero();
		tap(icon(s.getRoot(), R.ui.chat));
		VTextField f = field(game.getDialog(DialogGameChatT.class), "field_chat");
		// Each cheat word is sent alone and its effect is checked right after.
		int gold = hero.gold, level = hero.level;
		say(f, "god");
		assertTrue(hero.isGod);
		say(f, "gold");
		assertEquals(gold + 1000, hero.gold);
		say(f, "power");
		assertTrue(hero.weapon instanceof com.zalvovan.viewt.models.weapon.Flame);
		say(f, "start");
		assertTrue(hero.isBecomeAi());
		say(f, "pause");
		assertFalse(hero.isBecomeAi());
		say(f, "debug");
		assertTrue(s.profiler.isEnabled());
		// debug also posts a chat line that starts with "c = ".
		assertTrue(lastChat(s).startsWith("c = "));
		say(f, "exp");
		assertTrue(hero.level > level);
		// exp raises the hero's level and pauses the stage.
		assertTrue(s.pause);
	}

	@Test
	public void nextBattleShowsOnlyItsOwnCountsAndChat() throws Exception {
		StageGameT s = battle();
		fireOnce(s, icon(s.getRoot(), R.skill.skill0));
		tap(icon(s.getRoot(), R.ui.chat));
		say(field(game.getDialog(DialogGameChatT.class), "field_chat"), "hello");
		assertNotNull(gl(() -> find(s, "hello")));
		// A second battle() goes back through login into a new battle. The finds on s then expect
		// the full 20/20 count and neither the earlier 19/20 nor the earlier chat line.
		battle();
		assertNotNull(gl(() -> find(s, "20/20")));
		assertNull(gl(() -> find(s, "19/20")));
		assertNull(gl(() -> find(s, "hello")));
	}

	@Test
	public void guideTipsShowOnFirstBattleAndFromTheirIcon() throws Exception {
		// A saved guide value of 0 makes the tips show on entering, and entering stores 1.
		gl(() -> game.save.putInteger("guide", 0));
		StageGameT s = enter(R.strings.simple);
		var tips = game.getDialog(DialogTipsT.class);
		assertNotNull(tips.getStage());
		assertEquals(1, game.save.getInteger("guide", 0));
		tapText("OK");
		assertNull(tips.getStage());
		// The rename icon opens the same tips dialog again.
		tap(icon(s.getRoot(), R.ui.rename));
		assertNotNull(tips.getStage());
	}

	@Test
	public void settingsInBattleSwitchSoundAndExitHome() throws Exception {
		StageGameT s = battle();
		tap(icon(s.getRoot(), R.ui.setting));
		assertNotNull(game.getDialog(DialogConfigT.class).getStage());
		boolean sound = game.isSound();
		// Each sound tap toggles the setting, so two taps leave it as it was before exiting.
		tapText(R.strings.sound);
		assertEquals(!sound, game.isSound());
		tapText(R.strings.sound); // back as found, as in GameStartTest
		tapText(R.strings.exitGame);
		// Exit makes the home stage current and leaves the battle no longer running.
		assertSame(game.getStage(StageHome.class), gl(() -> game.getStage()));
		assertFalse(s.running);
	}
}
