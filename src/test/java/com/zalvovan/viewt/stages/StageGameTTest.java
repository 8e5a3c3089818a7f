/*
 * Plays stopped single-mode battles through StageGameTControlTest.battle and step. Helpers here
 * kill a camp's units, count its living ones, find a stage image by texture region and tell
 * whether a dialog sits on a stage. The tests cover level-up orbs and the choice dialog, the stats
 * dialog, waves and chapter change, every army type and weapon, defeat, victory and the frame
 * limit.
 */
package com.zalvovan.viewt.stages;

import static com.zalvovan.GameWindow.*;
import static com.zalvovan.viewt.stages.StageGameTControlTest.battle;
import static com.zalvovan.viewt.stages.StageGameTControlTest.step;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.sku.Sku;
import com.zalvovan.viewt.models.sku.SkuHelper;
import com.zalvovan.viewt.stages.astar.Coord;
import com.zalvovan.viewt.stages.dialog.DialogChoose;
import com.zalvovan.viewt.stages.dialog.DialogEquipT;
import com.zalvovan.viewt.stages.dialog.DialogTeamResultT;
import com.zalvovan.viewt.stages.map.MapLevelService;
import com.zalvovan.viewt.utils.AoiCheckT;


import org.junit.Test;

/** The single-mode battle jobs in a real window: exp and upgrades, stats, waves and chapters, results. */
public class StageGameTTest {

	/** Every living unit of the camp dies for good. */
	public static void kill(StageGameT s, int camp) throws Exception {
		gl(() -> {
			// canRevive is cleared before doDead so the unit cannot come back.
			for (int i = 0; i < s.units.size; i++) {
				GameBlockT u = s.units.get(i);
				if (u.camp == camp && u.alive) {
					u.canRevive = false;
					u.doDead();
				}
			}
		});
	}

	static int count(StageGameT s, int camp) {
		int n = 0;
		for (GameBlockT u : s.units) if (u.camp == camp && u.alive) n++;
		return n;
	}

	/** The image on the stage showing this picture. */
	static Actor image(String path) throws Exception {
		return gl(() -> {
			// Matching on texture and region origin, rather than on the drawable itself, lets an
			// image built from another TextureRegion object of the same picture still match. Only
			// top-level stage actors are searched.
			TextureRegion r = game.getTextureRegion(path);
			for (Actor a : game.getStage().getActors()) {
				if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable) {
					TextureRegion o = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
					if (o.getTexture() == r.getTexture() && o.getRegionX() == r.getRegionX() && o.getRegionY() == r.getRegionY()) return a;
				}
			}
			return null;
		});
	}

	static boolean open(Class<? extends var3d.net.center.VDialog> c) {
		// A dialog counts as open only when it exists and is attached to a stage.
		return game.getDialog(c) != null && game.getDialog(c).getStage() != null;
	}

	static String state(Sku sku, GameBlockT h) {
		// For a kind-0 sku the state is the weapon's class name; for any other kind it is
		// getString's counter text.
		return sku.kind == 0 ? h.weapon.getClass().getName() : SkuHelper.getString(sku, h);
	}

	@Test
	public void orbLevelsUpAndTheChoicePausesUntilThePickIsApplied() throws Exception {
		StageGameT s = battle();
		GameBlockT h = s.getMyHero();
		step(s, 51);
		Touchpad pad = field(s, "touchpad");
		gl(() -> {
			// Nine size-1 orbs are placed on the 3x3 block around the hero, since d / 3 - 1 and d
			// % 3 - 1 each run from -1 to 1. For example, d = 5 gives (i, j + 1).
			for (int d = 0; d < 9; d++) s.createReward(h.i + d / 3 - 1, h.j + d % 3 - 1, 1);
			Vector2 p = s.stageToScreenCoordinates(pad.localToStageCoordinates(new Vector2(pad.getWidth() / 2, pad.getHeight() / 2)));
			Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
			Gdx.input.getInputProcessor().touchDragged((int) p.x + 40, (int) p.y, 0);
			// Frames run with the pad held until the stage pauses, for at most 40 frames.
			for (int i = 0; i < 40 && !s.pause; i++) s.runnable.run();
			Gdx.input.getInputProcessor().touchUp((int) p.x + 40, (int) p.y, 0, 0);
		});
		assertEquals(2, h.level);
		assertTrue(s.pause);
		assertTrue(open(DialogChoose.class));
		int frame = s.frameId;
		step(s, 5);
		// While the stage is paused, stepping leaves frameId unchanged.
		assertEquals(frame, s.frameId);

		Sku pick = h.skus[0];
		String before = state(pick, h);
		Table choices = field(game.getDialog(DialogChoose.class), "tableCenter");
		// Tapping the first choice and then OK applies skus[0], empties that slot and changes its
		// state.
		tap(gl(() -> choices.getChildren().get(0)));
		tap(gl(() -> find(game.getTopStage(), "OK")));
		assertFalse(open(DialogChoose.class));
		assertFalse(s.pause);
		step(s, 2);
		assertNotEquals(before, state(pick, h));
		assertNull(h.skus[0]);
		// A roll with empty slots: a pick whitens only the other images, the name below stays gold.
		gl(() -> {
			h.skus[0] = pick;
			game.showDialog(DialogChoose.class);
		});
		tap(gl(() -> choices.getChildren().get(0)));
		assertEquals(Color.GOLD, gl(() -> choices.getChildren().get(1).getColor()));
	}

	@Test
	public void heroIconOpensTheStats() throws Exception {
		StageGameT s = battle();
		GameBlockT h = s.getMyHero();
		tap(image(R.ui.hero));
		assertTrue(open(DialogEquipT.class));
		// The stats dialog shows hp/maxhp and the magazine size as text.
		assertNotNull(gl(() -> find(game.getTopStage(), h.hp + "/" + h.maxhp)));
		assertNotNull(gl(() -> find(game.getTopStage(), h.weapon.bulletMax + "")));
	}

	@Test
	public void wavesComeTheIdleHeroIsTakenOverAndAClearedChapterGivesTheNext() throws Exception {
		StageGameT s = battle();
		GameBlockT h = s.getMyHero();
		assertEquals(0, count(s, 2));
		// By frame 51, camp 2 has living units and the idle hero has been put under AI control.
		step(s, 51);
		assertTrue(count(s, 2) > 0);
		assertTrue(h.isBecomeAi());
		GameBlockT first = gl(() -> {
			for (GameBlockT u : s.units) if (u.camp == 2) {
				u.canRevive = false;
				u.doDead();
				return u;
			}
			return null;
		});
		step(s, 10);
		// Ten frames after that death, the dead unit's cell holds a reward.
		assertNotNull(AoiCheckT.getArea(first.i, first.j).reward);
		kill(s, 2);
		// With every camp-2 unit dead, 100 frames bring chapter 2 (level 1) and put the hero back
		// on its spawn cell from MapLevelService.
		step(s, 100);
		assertEquals(1, s.level);
		assertEquals(R.strings.chapter + " 2", ((Label) field(s, "lb_chapter")).getText().toString());
		Coord spawn = MapLevelService.get().create.get(s.myIndex);
		assertEquals(spawn.x, h.i);
		assertEquals(spawn.y, h.j);
	}

	@Test
	public void everyArmyTypeAndWeaponIsMadeAndFights() throws Exception {
		StageGameT s = battle();
		GameBlockT h = s.getMyHero();
		ArmyType[] types = ArmyType.values();
		Sku[] weapons = { Sku.ak47, Sku.shotgun, Sku.flame, Sku.gatling, Sku.rpg };
		step(s, 51);
		gl(() -> {
			for (GameBlockT hero : s.heros) hero.isGod = true;
		});
		// Types are made in batches of ten, each batch after a weapon pick chosen by from / 10 %
		// 5. Every hero is set to god first.
		for (int b = 0; b * 10 < types.length; b++) {
			int from = b * 10;
			gl(() -> {
				SkuHelper.proc(h, weapons[from / 10 % 5]);
				for (int k = from; k < Math.min(from + 10, types.length); k++) {
					// -1 and -7 are ground codes, made by BaseFatoryT.
					if (types[k].mid != -1 && types[k].mid != -7) {
						// findAround must find room within 4 cells of the hero, and the
						// AoiCheckT.rx and rz it leaves place the new unit.
						assertTrue(AoiCheckT.findAround(s.maps, h.i, h.j, 4));
						assertEquals(types[k].mid, s.createBlocks(AoiCheckT.rx, AoiCheckT.rz, 2, types[k].mid).mid);
					}
				}
			});
			// Each batch fights for 150 frames, then its survivors are killed so the next batch
			// starts on an empty field.
			step(s, 150);
			kill(s, 2);
		}
		step(s, 100);
		assertEquals(1, s.level);
	}

	@Test
	public void losingEveryHeroShowsTheResultAndOkGoesHome() throws Exception {
		StageGameT s = battle();
		step(s, 10);
		gl(() -> {
			// Unlike kill, canRevive is left as it is here, yet 100 frames later the game has
			// still stopped.
			for (GameBlockT h : s.heros) h.doDead();
		});
		step(s, 100);
		assertFalse(s.running);
		waitFor(() -> open(DialogTeamResultT.class), 10000);
		assertFalse(DialogTeamResultT.win);
		tap(gl(() -> find(game.getTopStage(), "OK")));
		assertSame(game.getStage(StageHome.class), gl(() -> game.getStage()));
		assertFalse(open(DialogTeamResultT.class));
	}

	@Test
	public void clearingChapter30WinsAndTheFrameLimitLoses() throws Exception {
		StageGameT s = battle();
		// At level 29, clearing the field ends the game as a win with the level still at 29.
		s.level = 29;
		step(s, 51);
		// Up to 60 rounds of killing camp 2 and stepping 10 frames run, stopping as soon as the
		// stage stops.
		for (int i = 0; i < 60 && s.running; i++) {
			kill(s, 2);
			step(s, 10);
		}
		assertFalse(s.running);
		assertEquals(29, s.level);
		waitFor(() -> open(DialogTeamResultT.class), 10000);
		assertTrue(DialogTeamResultT.win);
		assertNotNull(gl(() -> find(game.getTopStage(), R.strings.win)));

		s = battle();
		// With maxFrameId set to 20, stepping 21 frames ends the game at level 0.
		StageGameT.roomDto.maxFrameId = 20;
		step(s, 21);
		assertFalse(s.running);
		assertEquals(0, s.level);
		waitFor(() -> open(DialogTeamResultT.class), 10000);
	}
}
