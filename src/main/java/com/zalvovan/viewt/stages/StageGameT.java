/*
 * Runs one battle of a grid-based game in libGDX, in single-player or in lockstep with a server,
 * and draws it. init() and gameInit() queue loading tasks; draw() posts one per frame behind a
 * progress screen, and afterwards renders the cached terrain, units, bullets, rewards, hero text,
 * crit text, minimap and HUD bars. The simulation moves forward only through perFixedUpdate.
 * Server frame packets reach it through fixedUpdateDecode; in single-player a scheduled task
 * drives it every 77 ms, and after each step collectFrameAction picks the next input. One action
 * byte per room member, indexed by heroIndex, feeds each step, and frameId and chaperFrameId count
 * frames for the game and for the current chapter. The static roomDto and singlePlayer, the
 * AoiCheckT cell areas and the bases, shadows, units, bullets and rewards arrays are state shared
 * across all of these paths.
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelCache;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.ExecutorHelper;
import com.zalvovan.common.util.FrameHelper;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.shader.MyShaderProvider;
import com.zalvovan.sorter.MyRenderableSorter;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.constant.CampTypeT;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.CritText;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.GameObjectT;
import com.zalvovan.viewt.models.HeroUtil;
import com.zalvovan.viewt.models.KeysT;
import com.zalvovan.viewt.models.army.skill.SkillZ;
import com.zalvovan.viewt.models.bullet.BaseBulletT;
import com.zalvovan.viewt.models.reward.RewardT;
import com.zalvovan.viewt.models.reward.RewardTFatory;
import com.zalvovan.viewt.models.weapon.Flame;
import com.zalvovan.viewt.stages.astar.Coord;
import com.zalvovan.viewt.stages.astar.MapInfo;
import com.zalvovan.viewt.stages.astar.Node;
import com.zalvovan.viewt.stages.base.BaseCameraT;
import com.zalvovan.viewt.stages.base.BaseEnvironmentT;
import com.zalvovan.viewt.stages.dialog.DialogChoose;
import com.zalvovan.viewt.stages.dialog.DialogConfigT;
import com.zalvovan.viewt.stages.dialog.DialogEquipT;
import com.zalvovan.viewt.stages.dialog.DialogGameChatT;
import com.zalvovan.viewt.stages.dialog.DialogTeamResultT;
import com.zalvovan.viewt.stages.dialog.DialogTipsT;
import com.zalvovan.viewt.stages.map.MapLevelService;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;
import com.zalvovan.viewt.utils.BaseFatoryT;
import com.zalvovan.viewt.utils.SkillUtil;
import com.zalvovan.viewt.utils.SoundUtilT;
import com.zalvovan.viewt.utils.UnitFatoryT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import var3d.net.center.UI;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.freefont.FreeBitmapFont;

public class StageGameT extends StageAdapter
{
	private void createGround()
	{
	}

	/**
	 * Hands the game's loader, in one call, the 26 unit, bullet and pickup models the stage
	 * creates. It runs in the second init task, so the models are loaded before gameInit's first
	 * task builds any unit from them.
	 */
	private void loadModelFinish()
	{
		game.loadToModelAllFinishLoding(//
				R.model.bullet,R.model.axe,R.model.ammo,R.model.bomb,//1 2  3 4
				R.model.arrow,R.model.exocet,R.model.ship,R.model.spear,//5  6  7  8
				R.model.rpgbullet,R.model.exp_blue,R.model.exp_green,R.model.exp_pink,//9 10 11  12
				R.model.wolf,R.model.thrower,R.model.demon,R.model.guai1,//13  14 15 16
				R.model.guai2,R.model.bug,R.model.stalker,R.model.kulou,//17 18  19  20
				R.model.zombie,R.model.zombiex,R.model.knight,R.model.archer,R.model.pangzi,R.model.bird);//21 22   23    24    25     26
	}

	/**
	 * Rebuilds the static ModelCache from the current bases. ModelCache.begin drops what was
	 * cached before, so this must run after each createBases call (in gameInit and in
	 * nextChapter). Later changes to a base object do not reach the cache until it is rebuilt.
	 */
	private void basesAddToCache()
	{
		modelCache.begin();
		modelCache.add(bases);
		modelCache.end();
	}

	/**
	 * Fills bases and shadows for a map. The terrain object is created on the first call and
	 * reused in later chapters. Then come two passes over the grid and a ring of border pieces one
	 * cell outside it. One grid cell spans 4 world units.
	 */
	private void createBases(int[][] maps)
	{
		//地板缓存
		if (terrain == null)
		{
			terrain = new GameObjectT(game.getModel(R.model.terrain), 40f, -0.06f, 40f);
		}

		bases.add(terrain);
		shadows.add(terrain);

		// Any value other than -1 becomes 0, and createBase skips 0, so this pass places a base
		// only on cells that hold -1. For example, the row {-1, 3, -4} gives one base, with mid
		// -1, at cell (0,0).
		for (int i = 0; i < maps.length; i++)//地面模型建立
		{
			for (int j = 0; j < maps[i].length; j++)
			{
				int mid = maps[i][j];
				if (mid != -1)
				{
					mid = 0;
				}
				createBase(i, j, mid);
			}
		}

		// The second pass picks up only -4 and -7 cells, which createBase also registers as shadow
		// casters.
		for (int i = 0; i < maps.length; i++)//地面阴影建立
		{
			for (int j = 0; j < maps[i].length; j++)
			{
				int mid = maps[i][j];

				if (mid == -4 || mid == -7)//巨大路灯
				{
					createBase(i, j, mid);
				}
			}
		}

		createRound1(maps, 8);//最外层防御工事
	}

	/**
	 * Rings the grid with pieces of type mid one cell outside it. Each piece is sunk 0.1 and
	 * pulled 1.5 units toward the grid, and every piece also casts a shadow. Both axes use
	 * maps.length, so the grid is taken as square. With maps.length 10, the near sides get 12
	 * pieces each, at -4 to 40, and the far sides get 11 each, at 0 to 40, which makes 46 pieces.
	 */
	private void createRound1(int[][] maps, int mid)
	{
		// From -1 to maps.length inclusive, so the near edges also cover both corners: the z = -4
		// row and the x = -4 column.
		for (int i = -1; i <= maps.length; i++)
		{
			int x1 = i * 4;

			GameObjectT base1 = BaseFatoryT.create(x1, 0, -1 * 4, mid);//最外层防御工事
			base1.setPosition(base1.position.x, base1.position.y - 0.1f, base1.position.z + 1.5f);
			bases.add(base1);
			shadows.add(base1);

			GameObjectT base2 = BaseFatoryT.create(-1 * 4, 0, x1, mid);
			base2.setPosition(base2.position.x + 1.5f, base2.position.y - 0.1f, base2.position.z);
			base2.setYaw(30);
			bases.add(base2);
			shadows.add(base2);
		}

		// The far edges sit at maps.length * 4. Pieces on the x side are yawed like the near
		// column, and both sides are pulled 1.5 back toward the grid.
		for (int i = 0; i <= maps.length; i++)
		{
			int x1 = maps.length * 4;
			int x2 = i * 4;
			GameObjectT base1 = BaseFatoryT.create(x1, 0, x2, mid);
			base1.setPosition(base1.position.x - 1.5f, base1.position.y - 0.1f, base1.position.z);
			base1.setYaw(30);
			bases.add(base1);
			shadows.add(base1);

			GameObjectT base2 = BaseFatoryT.create(x2, 0, maps.length * 4, mid);
			base2.setPosition(base2.position.x, base2.position.y - 0.1f, base2.position.z - 1.5f);
			bases.add(base2);
			shadows.add(base2);
		}
	}

	/**
	 * Builds a second ring two cells out, at -8 and (maps.length + 1) * 4. It uses no offset and
	 * no sinking, and its pieces go into bases only, so they cast no shadow. With maps.length 10:
	 * num is 11, the near sides span i = -2..11 (14 pieces each), and the far sides span i =
	 * -1..11 (13 pieces each) at 44.
	 */
	private void createRound2(int[][] maps, int mid)
	{
		int num = maps.length + 1;

		for (int i = -2; i <= num; i++)
		{
			int x1 = i * 4;

			GameObjectT base1 = BaseFatoryT.create(x1, 0, -2 * 4, mid);//最外层防御工事
			base1.setYaw(30);
			bases.add(base1);

			GameObjectT base2 = BaseFatoryT.create(-2 * 4, 0, x1, mid);
			bases.add(base2);
		}

		for (int i = -1; i <= num; i++)
		{
			int x1 = num * 4;
			int x2 = i * 4;
			GameObjectT base1 = BaseFatoryT.create(x1, 0, x2, mid);
			bases.add(base1);

			GameObjectT base2 = BaseFatoryT.create(x2, 0, x1, mid);
			base2.setYaw(30);
			bases.add(base2);
		}
	}

	/**
	 * mid 0 means an empty cell. Other values become a base at the cell corner (i*4, 0, j*4),
	 * while units use the cell centre, i*4+2. The cell indices are set before onCreateFinish so
	 * that the base can see them.
	 */
	private void createBase(int i, int j, int mid)
	{
		if (mid == 0) return;

		GameObjectT base = BaseFatoryT.create(i * 4, 0, j * 4, mid);
		base.i = i;
		base.j = j;
		base.onCreateFinish();

		bases.add(base);
		if (mid == -4 || mid == -7)//巨大路灯
		{
			shadows.add(base);
		}
	}

	/**
	 * Gives every cell a new AreaT that records its raw map value. It writes into the existing
	 * AoiCheckT.areas array, so that array must be at least as large as maps. It runs only in
	 * gameInit; nextChapter calls AoiCheckT.reset instead.
	 */
	private void createAreaAll(int[][] maps)
	{
		for (int i = 0; i < maps.length; i++)
		{
			for (int j = 0; j < maps[i].length; j++)
			{
				int mid = maps[i][j];
				AreaT area = new AreaT();
				area.mid = mid;
				AoiCheckT.areas[i][j] = area;
			}
		}
	}

	/**
	 * Turns each cell that holds one of the listed terrain codes into a static block in the base
	 * camp. Other values are left to createBases or stay empty. When createBlocks finds the cell's
	 * area full it returns null, and that cell is simply skipped.
	 */
	private void createMap(int[][] maps)
	{
		for (int i = 0; i < maps.length; i++)
		{
			for (int j = 0; j < maps[i].length; j++)
			{
				int mid = maps[i][j];

				if (mid == -6//开始
					|| mid == -3//地形1  山坡
					|| mid == -5       //结束
					|| mid == -15      //地形6平原
					|| mid == -16      //地形7水池
					|| mid == 1//地形
					|| mid == 2// 地形
					|| mid == 6//栅栏
					|| mid == 8//草
					|| mid == 7  //蔬菜
					|| mid == 9//花
					)//
				{
					createBlocks(i, j, CampTypeT.base, mid);
				}
			}
		}
	}

	/**
	 * Scatters starting pickups over the first 10 x 10 cells only, so maps must have at least 10
	 * rows and 10 columns. On each cell holding 0, nextInt(8) > 5 succeeds for 6 or 7, a 2-in-8
	 * chance, and the reward type is then picked from rewardTypeIds. Both draws use the
	 * room-seeded random, so the layout depends on the seed and on how many draws came before.
	 */
	private void initRewrad(int[][] maps)
	{
		for (int i = 0; i < 10; i++)
		{
			for (int j = 0; j < 10; j++)
			{
				int mid = maps[i][j];
				if (mid == 0)
				{
					int ran = random.nextInt(8);
					if (ran > 5)
					{
						int n = random.nextInt(rewardTypeIds.length);
						createReward(i, j, rewardTypeIds[n]);
					}
				}
			}
		}
	}

	/**
	 * Spawns one hero per room member, at spawn coordinate i from MapLevelService, with the
	 * member's heroId as its model id. Heroes have reviveMax 0 and cannot revive. Each gets a crit
	 * order shuffled from the seeded random. Member 0 also gets a companion unit (-12) in the same
	 * cell. Finally the local hero is marked isMy and the camera starts following it.
	 */
	private void createHero()
	{
		for (int i = 0; i < memberSize; i++)
		{
			MobaMemberDto memberDto = StageGameT.roomDto.members[i];

			Coord c = MapLevelService.get().create.get(i);
			GameBlockT hero = createBlocks(c.x, c.y, CampTypeT.my, memberDto.heroId);

			hero.heroIndex = i;
			hero.isHero = true;

			hero.reviveMax = 0;
			hero.canRevive = false;

			// critSeed is a permutation of 0..9, for example [4, 0, 9, ...]. It comes from the
			// shared seeded random, so it follows the seed and the draws made before it.
			List<Integer> crits = new ArrayList<>(10);
			for (int k = 0; k < 10; k++)
			{
				crits.add(k);
			}
			Collections.shuffle(crits, random);

			hero.critSeed = new int[10];
			for (int k = 0; k < 10; k++)
			{
				hero.critSeed[k] = crits.get(k);
			}

			if (i == 0)
			{
				createBlocks(c.x, c.y, CampTypeT.my, -12);//陪伴小怪
			}

			heros[i] = hero;

			// Names longer than 9 characters are cut, so "abcdefghijk" becomes "abcdefghi". The
			// name is then given to the font so its characters are available to draw above the
			// hero.
			String name = memberDto.playerName;
			if (name != null && !name.equals(""))
			{
				if (name.length() > 9)name = name.substring(0, 9);
				hero.name = name;
				this.font.appendText(name);
			}
		}

		GameBlockT mHero = getMyHero();
		mHero.isMy = true;
		mHero.follow(camera);
	}

	/**
	 * Used between chapters. freeAndClearUnits has emptied units, so each existing hero is put
	 * back at the centre of its spawn cell, its target, height and buffs are reset, and it is
	 * re-added to units and to that cell's area. The area is not checked for room first, unlike
	 * createBlocks.
	 */
	private void resetHero()
	{
		for (int i = 0; i < memberSize; i++)
		{
			GameBlockT hero = heros[i];

			Coord c = MapLevelService.get().create.get(i);
			int x = c.x;
			int y = c.y;
			hero.i = x;
			hero.j = y;
			// Cell to world centre: cell (3,5) gives x = 14 and z = 22, and the hero keeps its
			// current y.
			hero.setPosition(x * 4 + 2, hero.position.y, y * 4 + 2);
			hero.clearTarget();
			hero.setY(hero.orgY);

			if (hero.isMy)
			{
				hero.follow(camera);
			}

			hero.idle();
			hero.clearBuff();

			//添加到区域和单元

			units.add(hero);
			AreaT area = AoiCheckT.getArea(x, y);
			area.add(hero);
		}
	}

	/**
	 * Spawns a unit at the centre of cell (i,j). The area must exist. A full area refuses the
	 * unit, and the method returns null.
	 */
	public GameBlockT createBlocks(int i, int j, int camp, int mid)
	{
		AreaT area = AoiCheckT.getArea(i, j);//area不能空
		if (area.isFull()) return null;

		return creatBlock0(i, j, camp, mid, area, i * 4 + 2, j * 4 + 2);
	}

	/**
	 * Creates a unit at world (x, 0, y). Ids come from idMaker, which gameInit resets to 0, so ids
	 * follow creation order. Units with type >= 2 never revive and cast shadows. A mid above -70
	 * gets animation LOD; a mid of -70 or lower gets the hero extras instead. The unit is then
	 * registered in both units and its area.
	 */
	public GameBlockT creatBlock0(int i, int j, int camp, int mid, AreaT area, float x, float y)
	{
		GameBlockT unit = UnitFatoryT.create(this, x, 0f, y, mid);
		unit.id = idMaker++;
		unit.camp = camp;

		unit.i = i;
		unit.j = j;
		unit.reviveI = i;
		unit.reviveJ = j;
		unit.onCreateFinish();

		if (unit.type >= 2)//
		{
			unit.canRevive = false;
			shadows.add(unit);
		}
		if (unit.mid > -70)
		{
			unit.setAnimaLod(true);
		}
		else
		{
			HeroUtil.setHeroExtra(unit);
		}

		units.add(unit);
		area.add(unit);

		return unit;
	}

	/**
	 * Only for mids -73 to -70. Adds a Flame weapon and overwrites level, stats and the fields of
	 * unit.weapon with fixed values, then applies onCdReduce twice.
	 */
	public void testMaxPower(GameBlockT unit)
	{
		if (unit.mid <= -70 && unit.mid >= -73)
		{
			unit.addWeapon(new Flame(unit));

			unit.level = 10;
			unit.maxhp = 400;
			unit.hp = 400;
			unit.recover = 5;
			unit.critVal = 5;
			unit.speed = 48;
			unit.lifesteal = 5;

			unit.weapon.power = 4;
			unit.weapon.atk = 5;
			unit.weapon.hitmax = 8;
			unit.weapon.multi = 3;
			unit.weapon.aliveTime = 4;
			unit.weapon.bulletMax = 60;
			unit.weapon.changeCd = 10;
			unit.weapon.force = 10;
			unit.weapon.reductCd = 2;

			unit.weapon.onCdReduce();
			unit.weapon.onCdReduce();
		}
	}

	/**
	 * Records the cell and maxhp of the first type < 2 block to die since the last reward spawn.
	 * Later deaths are ignored while isRefreshReward is true. perFixedUpdate clears that flag on
	 * the next frame divisible by 20, after randomReward has used the recorded values.
	 */
	public void onBlockDeath(GameBlockT block)
	{
		if (!isRefreshReward && block.type < 2)
		{
			isRefreshReward = true;
			rewardI = block.i;
			rewardJ = block.j;
			deathMaxhp = block.maxhp;
		}
	}

	/**
	 * -1 in rewardI and rewardJ means that no death position is pending, which randomReward checks
	 * for.
	 */
	private void resetReward()
	{
		isRefreshReward = false;
		rewardI = -1;
		rewardJ = -1;
		deathMaxhp = 0;
	}

	private void randomReward()
	{
		if (rewardI > -1 && rewardJ > -1)
		{
			RewardRule.createReward(this, rewardI, rewardJ, deathMaxhp);
		}
	}

	/**
	 * Each area holds at most one reward; a second request for an occupied cell does nothing.
	 * Rewards are placed at the cell corner (i*4, 0, j*4).
	 */
	public void createReward(int i, int j, int mid)
	{
		AreaT area = AoiCheckT.getArea(i, j);
		if (area.reward != null) return;

		RewardT reward = RewardTFatory.create(i * 4, 0, j * 4, mid);
		reward.i = i;
		reward.j = j;

		rewards.add(reward);
		area.reward = reward;
	}

	/**
	 * Creates the on-screen controls only once; later battles reuse them because touchpad is
	 * already set. touchDown returning true is what lets the touchpad listener receive drag and up
	 * events. Drags steer through move() and release calls touchPadKeyUp. The attack image sends
	 * SPACE on press and FIRE_STOP on release, both stamped with the current frameId. The small
	 * images send ONE and toggle auto direction.
	 */
	private void initTouchpad()
	{
		if (touchpad != null)//有了不刷新
		{
			return;
		}

		touchpad = this.game.getTouchpad(25, R.image.touchpad_bg, R.image.touchpad_center)//
				.setPosition(getLeft() + 30, getBottom() + 25).setAlpha(0.2f).show();
		touchpad.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer)
			{
				move(touchpad.getKnobPercentX(), touchpad.getKnobPercentY());
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				GameBlockT hero = getMyHero();
				hero.touchPadKeyUp();
			}
		});

		Image img_attack = this.game.getImage(R.skill.skill0)//
				.setSize(120, 120).setPosition(getRight() - 25 - 120, getBottom() + 25 + 60, Align.center)
				.addClicAction()//
				.show();

		img_attack.addListener(new ClickListener()
		{

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				GameBlockT mHero = getMyHero();
				mHero.actionKeyDown(frameId, KeysT.SPACE);

				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{
				GameBlockT mHero = getMyHero();
				mHero.actionKeyUp(frameId, KeysT.FIRE_STOP);

				super.touchUp(event, x, y, pointer, button);
			}
		});

		img_one = this.game.getImage(R.ui.changemag)//
				.setSize(50, 50).setPosition(getRight() - 265, getBottom() + 55)
				.show();

		img_one.addListener(new ClickListener()
		{

			@Override
			public void clicked(InputEvent event, float x, float y)
			{

				GameBlockT mHero = getMyHero();

				mHero.actionKeyDown(frameId, KeysT.ONE);
			}
		});

		img_autoDir = this.game.getImage(R.skill.autodir)//
				.setSize(50, 50).setPosition(getLeft() + 210, getBottom() + 25)
				.addClicAction()//
				.show();

		img_autoDir.addListener(new ClickListener()
		{

			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				GameBlockT mHero = getMyHero();
				mHero.changeAutoDir();

			}
		});
	}

	/**
	 * Caches skill drawables under "mid_skillId", so mid -71 with skill 3 gives the key "-71_3".
	 * Skills for which SkillUtil has no image are ignored. Only the ONE skill drives img_one,
	 * shown white once learned (level > 0) and grey otherwise.
	 */
	public void initSkillImg(int mid, SkillZ skill)
	{
		String img = SkillUtil.getSkillImg(mid, skill.id);
		if (img != null)
		{
			String key = mid + "_" + skill.id;
			Drawable drawable = skill_drawable_map.get(key);
			if (drawable == null)
			{
				drawable = this.game.getDrawable(img);
				skill_drawable_map.put(key, drawable);
			}

			if (skill.id == KeysT.ONE)
			{
				img_one.setDrawable(drawable);
				if (skill.level > 0)
				{
					img_one.setColor(Color.WHITE);
				}
				else
				{
					img_one.setColor(Color.GRAY);
				}
			}
		}
	}

	/**
	 * Loads commonDrawable once; onChangeAutoDir uses it for the off state. Skill images are
	 * refreshed only when a hero exists for myIndex.
	 */
	private void resetSkillImage()
	{
		if (commonDrawable == null)
		{
			commonDrawable = game.getDrawable(R.image.touchpad_center);
		}

		GameBlockT mHero = getMyHero();
		if (mHero != null)
		{
			doResetSkillImage(mHero);
		}
	}

	/**
	 * Pushes each skill through initSkillImg. autoDirDrawable is loaded lazily, and img_autoDir is
	 * set from it only when the hero starts with auto direction; otherwise the image keeps its
	 * current drawable.
	 */
	private void doResetSkillImage(GameBlockT mHero)
	{
		for (int i = 0; i < mHero.skills.size; i++)
		{
			SkillZ skill = mHero.skills.get(i);
			initSkillImg(mHero.mid, skill);
		}

		if (autoDirDrawable == null)
		{
			autoDirDrawable = game.getDrawable(R.skill.autodir);
		}
		if (mHero.isAutoDir)
		{
			img_autoDir.setDrawable(autoDirDrawable);
		}
	}

	/**
	 * Switches the auto-direction icon. Both drawables must already be loaded by resetSkillImage.
	 */
	public void onChangeAutoDir(boolean isAutoDir)
	{
		if (isAutoDir)
		{
			img_autoDir.setDrawable(autoDirDrawable);
		}
		else
		{
			img_autoDir.setDrawable(commonDrawable);
		}
	}

	/**
	 * Turns the knob offset into a heading byte: angleDeg gives [0, 360), and dividing by 3 gives
	 * 0..119, which fits in a byte. So knob (0, 1) gives 90 degrees, which becomes 30, and (-1, 0)
	 * gives 60. Input is ignored while buffs[1] is active or during the pre-skill cooldown. A
	 * change is flagged only when the byte differs from both the current and the pending angle, so
	 * repeated drags on one heading send nothing new. collectFrameAction later sends the value.
	 */
	private void move(float x, float y)
	{
		GameBlockT mHero = getMyHero();
		if (mHero != null && mHero.alive)
		{
			if (mHero.buffs[1] > 0) return;

			if (mHero.isBeforeSkillCding(frameId))
			{
				return;
			}

			v2.set(x, y);
			float angle = v2.angleDeg();
			byte newAngle = (byte) (angle / 3f);

			if (mHero.angle != newAngle && mHero.toAngle != newAngle)
			{
				mHero.toAngle = newAngle;
				mHero.angleChange = true;
			}
		}
	}

	/**
	 * Valid only after gameInit's first task has filled heros. myIndex comes from
	 * roomDto.myRoomIndex.
	 */
	public GameBlockT getMyHero()
	{
		return heros[myIndex];
	}

	/**
	 * The terrain is one of the bases, so it is also passed to freex here.
	 */
	private void freeAndClearBases()
	{
		if (bases.size > 0)
		{
			for (GameObjectT obj : bases)
			{
				obj.freex();
			}
			bases.clear();
		}
	}

	private void freeAndClearUnits()
	{
		if (units.size > 0)
		{
			for (GameBlockT unit : units)
			{
				unit.freex();
			}
			units.clear();
		}
	}

	/**
	 * Redraws the shadow map from the shadows list. perFixedUpdate calls this again, at most every
	 * 20 frames, after a shadow caster is removed.
	 */
	private void renderShadow()
	{
		environment.render(camera, shadows);
		refreshShadow = false;
	}

	/**
	 * Set before the stage starts. Read for members, seed, myRoomIndex, maxFrameId, mapId,
	 * reconnect, stored frames and the loading state.
	 */
	public static MobaRoomDto roomDto;
	public static boolean singlePlayer;

	public int memberSize;
	public int myIndex;
	/**
	 * Number of the next frame to simulate. It starts at 0 and only increaseFrameId advances it.
	 */
	public int frameId;
	public GameBlockT[] heros;
	public int level;
	public MapInfo mapInfo;
	public int[][] maps;
	public Random random;

	public int idMaker;

	/**
	 * Frames since the current chapter began. Enemy waves are keyed to it, and nextChapter resets
	 * it to 0.
	 */
	public int chaperFrameId;
	/**
	 * Bytes per frame record in server packets: a 4-byte frame id plus one action byte per member,
	 * so 3 members make 7 bytes.
	 */
	public int frameByteSize;

	/**
	 * Action for each member in the current frame, indexed by heroIndex. It is overwritten before
	 * every perFixedUpdate call.
	 */
	public byte[] actions;//长度是人数
	/**
	 * Stage-level pending key. When keyChange is set it goes out before any hero input in
	 * collectFrameAction.
	 */
	public boolean keyChange;
	public byte toKey = KeysT.NONE;
	public boolean inited;
	public boolean refreshShadow;

	/**
	 * Static scenery. It is drawn through modelCache, not object by object, so changes need
	 * basesAddToCache.
	 */
	public final Array<GameObjectT> bases = new Array<>();
	/**
	 * Objects that the shadow environment renders. It includes the terrain, border pieces, lamp
	 * bases and type >= 2 units.
	 */
	public final Array<GameObjectT> shadows = new Array<>();
	public final Array<GameBlockT> units = new Array<>(128);
	public final Array<BaseBulletT> bullets = new Array<>();
	public final Array<RewardT> rewards = new Array<>();
	public final Array<CritText> critTexts = new Array<>();

	private final ModelCache modelCache = new ModelCache();
	private ModelBatch modelBatch;
	private BaseEnvironmentT environment;
	public PerspectiveCamera camera;
	private GameObjectT terrain;

	public GLProfiler profiler;
	private float profilerCnt;

	public boolean running;

	private int initTaskSize;
	/**
	 * Loading steps. draw() pops one per frame, and initTaskSize keeps the starting count for the
	 * progress fraction.
	 */
	private final Array<Runnable> initTasks = new Array<>();

	private float percent = 0;

	private Image loadingBg;
	private FreeBitmapFont font;
	private StringBuilder chapter_info = new StringBuilder();
	private StringBuilder weaponInfo = new StringBuilder();
	private StringBuilder hpInfo = new StringBuilder();
	private StringBuilder expInfo = new StringBuilder();

	/**
	 * Reward mids that initRewrad picks from.
	 */
	private final int[] rewardTypeIds = new int[] { 1, 2 };
	private int rewardI = -1;
	private int rewardJ = -1;
	private int deathMaxhp = 0;
	private boolean isRefreshReward;
	private boolean isRefreshEnemy;

	private Image img_one;
	private Image img_autoDir;
	private TextureRegionDrawable commonDrawable;
	private TextureRegionDrawable autoDirDrawable;
	public Map<String, Drawable> skill_drawable_map = new HashMap<>();
	private final Vector2 v2 = new Vector2();
	/**
	 * HUD bar geometry, computed once from the stage size. The X1/Y1 pair is the filled bar and
	 * sits 2 units right of and 2 above the X2/Y2 outline. The hp and exp outlines are 200 wide
	 * and the weapon outline is 100 wide.
	 */
	float hpX1 = getWidth() / 4 + 2, hpX2 = getWidth() / 4, hpY1 = getHeight() - 20, hpY2 = getHeight() - 22, hpgress = 0;
	float expX1 = getWidth() / 4 + 2, expX2 = getWidth() / 4, expY1 = getHeight() - 40, expY2 = getHeight() - 42, expgress = 0;
	float weaponX1 = getWidth() * 0.4f + 82, weaponX2 = getWidth() * 0.4f + 80, weaponY1 = 56, weaponY2 = 54, weapongress = 0;
	/**
	 * Minimum frame interval in milliseconds for sleep(): 33 ms, about 30 frames per second.
	 */
	private final long fps = 33;
	private long start = System.currentTimeMillis();
	private final ShapeRenderer renderer = new ShapeRenderer();

	public StageGameT(VGame game)
	{
		super(game);
	}

	@Override
	public void show()
	{
		this.game.setBackgroundColor(Color.SKY);
	}

	/**
	 * Prepares a battle. It resets the loading flags, clears the top stage, shows the tips dialog
	 * on first launch only, builds the corner buttons and queues the loading tasks that draw()
	 * will run. The profiler is created here but only reports when it is enabled.
	 */
	@Override
	public void init()
	{
		this.inited = false;
		this.percent = 0;

		this.profiler = new GLProfiler(Gdx.graphics);//性能测试
		if (this.game.getTopStage().getActors().size > 0)
		{
			this.game.getTopStage().clear();
		}

		//引导弹出
		int guide = this.game.save.getInteger("guide", 0);
		// The "guide" flag is saved and flushed before the dialog opens, so the tips pop up once
		// per install.
		if (guide == 0)
		{
			this.game.save.putInteger("guide", 1);
			this.game.save.flush();
			this.game.showDialog(DialogTipsT.class);
		}

		this.batch = this.getBatch();
		this.font = this.game.getFont();

		this.loadingBg = this.game.getImage(R.ui.stagebg).touchOff().getActor();

		// fromGame tells the config dialog that it was opened from a battle.
		Image img_set = this.game.getImage(R.ui.setting, 26, 26)//
				.setPosition(this.getWidth() * 0.8f, this.getHeight() - 10, Align.topLeft)//
				.addClicAction()//
				.show();

		img_set.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				DialogConfigT.fromGame = true;
				StageGameT.this.game.showDialog(DialogConfigT.class);
			}
		});

		Image img_tips = this.game.getImage(R.ui.rename, 26, 26)//
				.setPosition(this.getWidth() * 0.7f, this.getHeight() - 10, Align.topLeft)//
				.addClicAction()//
				.show();

		img_tips.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				StageGameT.this.game.showDialog(DialogTipsT.class);
			}
		});

		//视角控制
		Image img_dir = this.game.getImage(R.ui.control, 35, 35)//
				.setPosition(this.getRight() - 50, this.getHeight() - 50, Align.right)//
				.addClicAction()//
				.show();

		// While the hero is alive, a tap only requests a view switch, which collectFrameAction
		// sends as VIEW_CHANGE. Once the hero is dead, the tap moves the camera to a fixed
		// overview instead.
		img_dir.addListener(new ClickListener()
		{

			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!StageGameT.this.inited) return;

				GameBlockT mHero = StageGameT.this.getMyHero();
				if (mHero != null && mHero.alive)
				{
					if (!mHero.viewChange)
					{
						mHero.viewChange = true;
					}
				}

				if (mHero == null) return;
				if (mHero.alive) return;

				StageGameT.this.camera.fieldOfView = 17;
				StageGameT.this.camera.direction.set(0.6f, -0.6f, 0.4f);
				StageGameT.this.camera.far = 160f;
				StageGameT.this.camera.near = 2f;
				StageGameT.this.camera.position.set(-45, 70, -20);
				StageGameT.this.camera.update();
			}
		});

		Image img_hero = this.game.getImage(R.ui.hero, 35, 35)//
				.setPosition(this.getRight() - 50, this.getHeight() - 100, Align.right)//
				.addClicAction()//
				.show();

		img_hero.addListener(new ClickListener()
		{

			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				if (!StageGameT.this.inited) return;

				GameBlockT mHero = StageGameT.this.getMyHero();
				if (mHero == null) return;

				DialogEquipT.myHero = mHero;
				StageGameT.this.game.showDialog(DialogEquipT.class);
			}
		});

		Image img_chat = this.game.getImage(R.ui.chat, 35, 35)//
				.setPosition(this.getRight() - 50, this.getHeight() - 200, Align.right)//
				.addClicAction()//
				.show();

		img_chat.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				StageGameT.this.game.showDialog(DialogGameChatT.class);
			}
		});

		// init can run again for a new battle, so old tasks are dropped before new ones are
		// queued.
		this.initTasks.clear();

		// The first task builds the ModelBatch with a shader config that has no directional or
		// point lights and custom GLSL, and takes the shared environment and camera. Later tasks
		// rely on the camera.
		this.initTasks.add(new Runnable()
		{

			@Override
			public void run()
			{
				DefaultShader.Config config = new DefaultShader.Config();
				config.numDirectionalLights = 0;
				config.numPointLights = 0;
				config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
				config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
				MyShaderProvider shaderProvider = new MyShaderProvider(config);

				StageGameT.this.modelBatch = new ModelBatch(shaderProvider, new MyRenderableSorter());
				StageGameT.this.environment = BaseEnvironmentT.get();
				StageGameT.this.camera = BaseCameraT.get();
			}
		});

		// The effect manager gets the camera from the first task.
		this.initTasks.add(new Runnable()
		{

			@Override
			public void run()
			{
				EffekUtilA.get().init(StageGameT.this.camera);
				StageGameT.this.loadModelFinish();
				SoundUtilT.loadSync();
			}
		});
		// The minimap is built with the camera, and the HUD labels and chat table are created
		// once.
		this.initTasks.add(new Runnable()
		{

			@Override
			public void run()
			{
				StageGameT.this.initTouchpad();
				StageGameT.this.initMiniMap();
				StageGameT.this.initChatView();
				StageGameT.this.initResouce();
				StageGameT.this.initRewardName();
			}
		});

		// Passes 40 new Node and 40 new Coord objects to their static free methods before play
		// starts.
		this.initTasks.add(new Runnable()
		{
			@Override
			public void run()
			{
				int n = 40;
				for (int i = 0; i < n; i++)
				{
					Node.free(new Node());
					Coord.free(new Coord());
				}
				System.out.println("初始化Node和Coord数量 = " + n);
			}
		});

		// gameInit appends its two tasks. The reverse then lets pop(), which takes from the end,
		// run all tasks in the order they were added: shaders, models, UI, pools, world, HUD.
		this.gameInit();
		this.initTasks.reverse();
		this.initTaskSize = this.initTasks.size;
	}

	public void changeView()
	{
		GameBlockT mHero = StageGameT.this.getMyHero();

		if (mHero == null) return;
		this.doChangeView(mHero);
	}

	/**
	 * First-person view uses a wide 67-degree view, a near far plane and a slight downward tilt.
	 * Otherwise the camera switches to a narrow 17-degree view from height 70, looking along (0.6,
	 * -0.6, 0.4). touchDragged tests fieldOfView == 67 to tell the two apart.
	 */
	private void doChangeView(GameBlockT mHero)
	{
		if (mHero.isFirstView)
		{
			this.camera.fieldOfView = 67f;
			this.camera.far = 100f;
			this.camera.near = 2f;

			this.camera.direction.y = -0.4f;
		}
		else
		{

			this.camera.fieldOfView = 17f;
			this.camera.position.y = 70f;
			this.camera.direction.set(0.6f, -0.6f, 0.4f);
			this.camera.far = 160;

			this.camera.near = 2f;
		}

		mHero.follow(this.camera);
	}

	/**
	 * Sends the leave request and quits only when the reply's first byte is 0. Any other status or
	 * an empty reply keeps the player in the battle.
	 */
	public void exitGame()
	{
		SocketUtil.get().send(Request.valueOf((byte) 20, (byte) 8, null), new ICallback<com.zalvovan.common.socket.model.Response>()
		{

			@Override
			public void callback(com.zalvovan.common.socket.model.Response response)
			{
				if (response != null && response.getValueBytes() != null)
				{
					byte status = response.getValueBytes()[0];
					if (status == 0)
					{
						StageGameT.this.running = false;
						StageGameT.this.inited = false;
						StageGameT.this.game.setStage(StageHome.class);
					}
				}
			}
		});
	}

	/**
	 * Leaves at once without asking the server, and stops the single-player scheduler so it posts
	 * no more frames.
	 */
	public void forceExitGame()
	{
		this.running = false;
		if (this.future != null)
		{
			this.future.cancel(true);
		}
		this.inited = false;
		this.game.setStage(StageHome.class);
	}

	//关卡  经验值 血量  武器
	private VLabel lb_chapter, lb_exp, lb_hp, lb_weapon;

	/**
	 * Builds the HUD icons and the chapter, weapon, hp and exp labels. refreshChater,
	 * refreshWeapInfo, refreshHpInfo and refreshExp fill them in.
	 */
	private void initResouce()
	{
		if (this.lb_chapter != null) return;// Made once, like the touchpad; each battle refreshes the labels.

		this.game.getImage(R.ui.attack, 26, 26)//
				.touchOff()//
				.setPosition(this.getWidth() / 2 + 80, this.getHeight() - 10, Align.topLeft)//
				.show();

		this.lb_chapter = this.game.getLabel()//
				.touchOff()//
				.setPosition(this.getWidth() / 2 + 120, this.getHeight() - 15, Align.topLeft)//
				.show();

		this.game.getImage(R.ui.bullet, 20, 20)//
				.touchOff()//
				.setPosition(this.getWidth() * 0.4f, 50, Align.bottom)//
				.show();

		this.lb_weapon = this.game.getLabel()//
				.touchOff()//
				.setPosition(this.getWidth() * 0.4f + 30, 50, Align.bottom)//
				.show();

		this.game.getImage(R.ui.life, 20, 20)//
				.touchOff()//
				.setPosition(this.getWidth() / 4 - 120, this.getHeight() - 20, Align.left)//
				.show();

		this.lb_hp = this.game.getLabel()//
				.touchOff()//
				.setPosition(this.getWidth() / 4 - 90, this.getHeight() - 20, Align.left)//
				.show();

		this.game.getImage(R.ui.exp, 20, 20)//
				.touchOff()//
				.setPosition(this.getWidth() / 4 - 120, this.getHeight() - 40, Align.left)//
				.show();

		this.lb_exp = this.game.getLabel()//
				.touchOff()//
				.setPosition(this.getWidth() / 4 - 90, this.getHeight() - 40, Align.left)//
				.show();
	}

	/**
	 * Gives the font the text used in reward popups.
	 */
	private void initRewardName()
	{
		this.font.appendText("+");//
		this.font.appendText(R.strings.attack);//
		this.font.appendText(R.strings.hp);//
		this.font.appendText(R.strings.maxhp);//
		this.font.appendText(R.strings.splash);//

		this.font.appendText(R.strings.power);//
	}

	private MiniMapT miniMap;

	/**
	 * Depends on camera, so it must run after the first init task.
	 */
	public void initMiniMap()
	{
		this.miniMap = new MiniMapT(this, this.camera);
	}

	/**
	 * Shows "bulletSize/bulletMax" and scales the bar to 96 units; 30 of 60 bullets gives 48. p is
	 * a float so the division is not integer division. Nothing is shown while the hero has no
	 * weapon.
	 */
	public void refreshWeapInfo()
	{
		GameBlockT mHero = this.getMyHero();

		if (mHero.weapon != null)
		{
			weaponInfo.setLength(0);
			weaponInfo.append(mHero.weapon.bulletSize);
			weaponInfo.append("/");
			weaponInfo.append(mHero.weapon.bulletMax);

			this.lb_weapon.setText(weaponInfo.toString());

			float p = mHero.weapon.bulletMax;
			weapongress = mHero.weapon.bulletSize / p * 96;
		}
	}

	/**
	 * Scales the hp bar to 196 units. hp 150 of 400 gives 73.5.
	 */
	public void refreshHpInfo()
	{
		GameBlockT mHero = this.getMyHero();

		hpInfo.setLength(0);
		hpInfo.append(mHero.hp);
		hpInfo.append("/");
		hpInfo.append(mHero.maxhp);

		this.lb_hp.setText(hpInfo.toString());
		float p = mHero.maxhp;
		hpgress = mHero.hp / p * 196;
	}

	/**
	 * The exp shown as needed is levelExp * level, capped at 80. levelExp 20 at level 3 needs 60,
	 * and at level 5 it would need 100 but is capped to 80. The bar spans 200 units, so 30 of 60
	 * gives 100.
	 */
	public void refreshExp()
	{
		GameBlockT mHero = this.getMyHero();

		expInfo.setLength(0);
		expInfo.append(mHero.exp);
		expInfo.append("/");

		int offset = mHero.levelExp * mHero.level;
		if (offset > 80)
		{
			offset = 80;
		}

		expInfo.append(offset);

		this.lb_exp.setText(expInfo.toString());
		float p = offset;
		expgress = mHero.exp / p * 200;
	}

	/**
	 * level counts from 0, so the label shows level + 1.
	 */
	public void refreshChater()
	{
		this.chapter_info.setLength(0);
		this.chapter_info.append(R.strings.chapter);

		this.chapter_info.append(" ");
		this.chapter_info.append(this.level + 1);

		this.lb_chapter.setText(this.chapter_info.toString());
	}

	/**
	 * Queues the two tasks that build a fresh battle. The first resets state and builds the world
	 * from the room data. The second fills the HUD, caches the scenery and starts play, also
	 * starting the single-player loop when one is used.
	 */
	public void gameInit()
	{

		this.initTasks.add(new Runnable()
		{

			@Override
			public void run()
			{
				BaseCameraT.reset();

				// Clears any pause left from an earlier single-player game.
				StageGameT.this.pause = false;
				StageGameT.this.game.getDialog(DialogChoose.class);
				StageGameT.this.game.getDialog(DialogEquipT.class);

				StageGameT.this.isRefreshEnemy = false;
				StageGameT.this.resetReward();
				StageGameT.this.game.camera = StageGameT.this.camera;
				EffekUtilA.get().manager.setCamera(StageGameT.this.camera);
				int myIndex = StageGameT.roomDto.myRoomIndex;
				System.out.println("我的房间位置= " + myIndex);

				// Every draw that shapes the world, such as rewards and crit orders, comes from
				// this generator, so the seed and the order of draws decide the layout.
				StageGameT.this.random = new Random(StageGameT.roomDto.seed);
				System.out.println("随机seed = " + StageGameT.roomDto.seed);

				StageGameT.this.myIndex = myIndex;
				StageGameT.this.memberSize = StageGameT.roomDto.members.length;
				StageGameT.this.frameByteSize = StageGameT.this.memberSize + 4;//帧ID四个字节 加每人一个字节

				//需要初始化的数据

				StageGameT.this.level = 0;
				StageGameT.this.actions = new byte[StageGameT.this.memberSize];
				for (int i = 0; i < StageGameT.this.actions.length; i++)
				{
					StageGameT.this.actions[i] = KeysT.NONE;
				}

				StageGameT.this.heros = new GameBlockT[StageGameT.this.memberSize];
				StageGameT.this.keyChange = false;
				StageGameT.this.toKey = KeysT.NONE;

				//读地图数据
				StageGameT.this.maps = MapLevelService.get().cloneArray(StageGameT.this.level);

				// MapInfo takes the width as maps[0].length and the height as maps.length.
				StageGameT.this.mapInfo = new MapInfo(StageGameT.this.maps, StageGameT.this.maps[0].length, StageGameT.this.maps.length);

				StageGameT.this.idMaker = 0;

				// Starts low and is raised to 600 at frame 50 in perFixedUpdate.
				GameBlockT.NO_ACTION_LIMIT = 40;// 每次开始都需要重置

				//清空数据
				StageGameT.this.freeAndClearBases();
				StageGameT.this.shadows.clear();
				StageGameT.this.freeAndClearUnits();
				StageGameT.this.bullets.clear();
				StageGameT.this.rewards.clear();
				StageGameT.this.critTexts.clear();

				//初始化数据
				StageGameT.this.createAreaAll(StageGameT.this.maps);
				StageGameT.this.createBases(StageGameT.this.maps);
				StageGameT.this.createMap(StageGameT.this.maps);
				StageGameT.this.initRewrad(StageGameT.this.maps);
				StageGameT.this.createHero();
				StageGameT.this.resetSkillImage();

				System.out.println("units end size = " + StageGameT.this.units.size);
			}
		});

		// HUD refresh needs heroes from the previous task, and the cache and shadow need the new
		// bases. Frame counters reset before the reconnect replay, and running turns on only after
		// the replay.
		this.initTasks.add(new Runnable()
		{

			@Override
			public void run()
			{
				StageGameT.this.refreshChater();
				StageGameT.this.refreshExp();
				StageGameT.this.refreshWeapInfo();
				StageGameT.this.refreshHpInfo();

				StageGameT.this.chatQueue.clear();
				StageGameT.this.refreshChatView();

				StageGameT.this.basesAddToCache();
				StageGameT.this.renderShadow();

				StageGameT.this.frameId = 0;
				StageGameT.this.chaperFrameId = 0;
				StageGameT.this.fixedUpdateOld(); //

				StageGameT.this.running = true;

				//本地模拟网络
				if (singlePlayer)
				{
					if (StageGameT.this.runnable == null)
					{
						StageGameT.this.runnable = new Runnable()
						{

							@Override
							public void run()
							{
								if (StageGameT.this.pause) return;

								GameBlockT hero = StageGameT.this.getMyHero();
								StageGameT.this.actions[StageGameT.this.myIndex] = hero.nextAction;

								StageGameT.this.perFixedUpdate(StageGameT.this.frameId, true, StageGameT.this.actions);

								StageGameT.this.increaseFrameId(true);
								StageGameT.this.collectFrameAction();
							}
						};
					}

					if (StageGameT.this.future != null && !StageGameT.this.future.isCancelled())
					{
						StageGameT.this.future.cancel(true);
					}

					// Any earlier scheduler is cancelled first. Ticks begin after 1 s and repeat
					// every 77 ms, about 13 frames per second, and each is posted to the render
					// thread so the simulation runs beside drawing rather than on the executor.
					StageGameT.this.future = ExecutorHelper.executor.scheduleAtFixedRate(new Runnable()
					{

						@Override
						public void run()
						{

							Gdx.app.postRunnable(StageGameT.this.runnable);
						}
					}, 1000, 77, TimeUnit.MILLISECONDS);
				}
			}
		});
	}

	/**
	 * Only single-player actually stops frames. In multiplayer the dialog shows while frames keep
	 * running.
	 */
	public void setPause()
	{
		if (singlePlayer)
		{
			this.pause = true;
		}
		this.game.showDialog(DialogChoose.class);
	}

	/**
	 * Moves to the next level's map. Scenery, units, bullets, rewards and crit texts are dropped
	 * and areas are reset. Heroes are kept and repositioned through resetHero. In multiplayer the
	 * server is told the new level. The chapter label and victory sound update only when the
	 * hero's effected flag is set.
	 */
	private void nextChapter()
	{
		this.isRefreshEnemy = false;
		this.resetReward();

		this.chaperFrameId = 0;

		this.level++;
		this.maps = MapLevelService.get().cloneArray(this.level);
		this.mapInfo = new MapInfo(this.maps, this.maps[0].length, this.maps.length);

		this.freeAndClearBases();
		this.shadows.clear();
		this.freeAndClearUnits();
		this.bullets.clear();
		this.rewards.clear();
		this.critTexts.clear();

		AoiCheckT.reset(this.maps);

		this.createBases(this.maps);
		this.createMap(this.maps);
		this.initRewrad(this.maps);
		this.resetHero();

		this.basesAddToCache();
		this.renderShadow();

		if (!singlePlayer)
		{
			SocketUtil.get().sendAsync(Request.valueOf((byte) 1, (byte) 5, this.level));
		}

		GameBlockT mHero = this.getMyHero();
		if (mHero.effected)
		{
			this.refreshChater();
			VGame.game.playSound("audio/victory.mp3", mHero.position, true);
		}
	}

	/**
	 * Both counters always advance together, one frame at a time.
	 */
	public void increaseFrameId(boolean locals)
	{
		this.frameId++;
		this.chaperFrameId++;
	}

	/**
	 * In single-player the action goes straight into the hero's nextAction. Otherwise a 4-byte
	 * big-endian frame id is sent, with the action byte appended unless it is NONE. Frame 300
	 * (0x12C) sends 00 00 01 2C. The two send buffers are reused on every call.
	 */
	public void updateFrameUdp(int frameId, byte action)
	{
		if (singlePlayer)
		{
			GameBlockT mHero = this.getMyHero();
			mHero.nextAction = action;
			return;
		}

		if (action == KeysT.NONE)
		{
			this.idBytes[0] = (byte) ((frameId >> 24) & 0xFF);
			this.idBytes[1] = (byte) ((frameId >> 16) & 0xFF);
			this.idBytes[2] = (byte) ((frameId >> 8) & 0xFF);
			this.idBytes[3] = (byte) (frameId & 0XFF);

			UdpClient.get().send(this.idBytes);
		}
		else
		{
			this.actionBytes[0] = (byte) ((frameId >> 24) & 0xFF);
			this.actionBytes[1] = (byte) ((frameId >> 16) & 0xFF);
			this.actionBytes[2] = (byte) ((frameId >> 8) & 0xFF);
			this.actionBytes[3] = (byte) (frameId & 0XFF);

			this.actionBytes[4] = action;

			UdpClient.get().send(this.actionBytes);
		}
	}

	/**
	 * Sends exactly one input per call, in priority order: the stage key, then NONE for a dead
	 * hero, then view change, left and right turns (first-person only), hero key, heading, and
	 * finally NONE. Flags that lose stay set and go out on later frames.
	 */
	public void collectFrameAction()
	{
		if (!this.running) return;

		if (this.keyChange)
		{
			this.updateFrameUdp(this.frameId, this.toKey);
			this.keyChange = false;
		}
		else
		{
			GameBlockT mHero = this.getMyHero();
			if (mHero == null || !mHero.alive)
			{
				this.updateFrameUdp(this.frameId, KeysT.NONE);
			}
			else
			{
				if (mHero.viewChange)
				{
					this.updateFrameUdp(this.frameId, KeysT.VIEW_CHANGE);
					mHero.viewChange = false;
				}
				else if (mHero.isFirstView && mHero.leftChange)
				{
					this.updateFrameUdp(this.frameId, KeysT.LEFT);
					mHero.leftChange = false;
				}
				else if (mHero.isFirstView && mHero.rightChange)
				{
					this.updateFrameUdp(this.frameId, KeysT.RIGHT);
					mHero.rightChange = false;
				}
				else if (mHero.keyChange)
				{
					this.updateFrameUdp(this.frameId, mHero.toKey);
					mHero.keyChange = false;
				}
				else if (mHero.angleChange)
				{
					this.updateFrameUdp(this.frameId, mHero.toAngle);
					mHero.angleChange = false;
				}
				else
				{
					this.updateFrameUdp(this.frameId, KeysT.NONE);
				}
			}
		}
	}

	/**
	 * Simulates the received frames, then reports the next local input right away.
	 */
	public void fixedUpdateDecode(int endFrameId, byte[] datas, int len, boolean local)
	{
		this.fixedUpdateDecode0(endFrameId, datas, len, local);
		this.collectFrameAction();
	}

	/**
	 * Catches the simulation up to endFrameId. The first 4 bytes of datas are not read, and
	 * records of frameByteSize follow. Frame ids are big-endian, and ids already simulated are
	 * skipped. Gaps are filled with all-NONE frames before a record is applied.
	 */
	public void fixedUpdateDecode0(int endFrameId, byte[] datas, int len, boolean local)
	{
		// A packet behind the local frame means duplicate frames after a reconnect. The current
		// frame is reported again and nothing is run.
		if (this.frameId > endFrameId) //重连重复的帧id
		{
			this.updateFrameUdp(this.frameId, KeysT.NONE);
			return;
		}

		// Runs frameId through endFrameId inclusive, all NONE. From frame 10 with end 12, frames
		// 10, 11 and 12 run and frameId becomes 13. The loop variable only counts; each step uses
		// this.frameId.
		if (len <= 4)//只有帧ID没有操作
		{
			for (int i = 0; i < this.actions.length; i++)
			{
				this.actions[i] = KeysT.NONE;
			}

			for (int i = this.frameId; i <= endFrameId; i++)
			{
				this.perFixedUpdate(this.frameId, local, this.actions);

				this.increaseFrameId(local);
			}

			return;
		}
		else
		{
			for (int i = 4; i < len; i += this.frameByteSize)
			{
				//4字节大端帧ID
				int frameId = datas[i + 3] & 0xFF | (datas[i + 2] & 0xFF) << 8 | (datas[i + 1] & 0xFF) << 16 | (datas[i] & 0xFF) << 24;
				int index = i + 4;

				// The frame id check stops at the first record past endFrameId.
				if (frameId > endFrameId) break;//防止超出长度

				if (frameId < this.frameId) continue;

				if (frameId > this.frameId)//补齐没收到的帧
				{
					for (int j = 0; j < this.actions.length; j++)
					{
						this.actions[j] = KeysT.NONE;
					}

					for (int k = this.frameId; k < frameId; k++)
					{
						this.perFixedUpdate(this.frameId, local, this.actions);

						this.increaseFrameId(local);
					}
				}

				for (int k = 0; k < this.actions.length; k++)//长度是人数
				{
					this.actions[k] = datas[index];
					index++;
				}

				this.perFixedUpdate(this.frameId, local, this.actions);

				this.increaseFrameId(local);
			}

			//补齐远端
			if (this.frameId < endFrameId)
			{
				for (int k = 0; k < this.actions.length; k++)
				{
					this.actions[k] = KeysT.NONE;
				}

				for (int k = this.frameId; k < endFrameId; k++)
				{
					this.perFixedUpdate(this.frameId, local, this.actions);

					this.increaseFrameId(local);
				}
			}

		}
	}

	byte[] idBytes = new byte[4];
	byte[] actionBytes = new byte[5];

	/**
	 * One simulation step. Live units update, with heroes taking their member's action. Dead units
	 * play their death, wait to revive, or leave the lists once invisible. Enemies and heroes
	 * whose reviveCount is still within reviveMax are counted, whether alive or not. After the
	 * step come the end checks, the chapter waves, and periodic work every 10 frames.
	 */
	public void perFixedUpdate(int frameId, boolean local, byte[] actions)
	{
		int enemySize = 0;
		int heroSize = 0;

		//运行帧
		Iterator<GameBlockT> it = this.units.iterator();

		while (it.hasNext())
		{
			GameBlockT block = it.next();
			if (block.alive)
			{
				if (block.isHero)
				{
					block.fixedUpdate(frameId, actions[block.heroIndex], local);
				}
				else
				{
					block.fixedUpdate(frameId, KeysT.NONE, local);
				}
			}
			else
			{
				if (block.visible)
				{
					block.onDeading();
				}

				//有复活
				if (block.canRevive)
				{
					// Units that can still revive stay in units while countRevive counts down.
					this.countRevive(block, frameId);
				}
				else
				{
					//已经飞走了马上移除
					if (!block.visible)
					{
						if (block.shadow != null)
						{
							block.shadow.free();
						}

						// Only dead blocks that cannot revive and are no longer visible are
						// removed. Type >= 2 blocks are also freed and taken out of shadows, and
						// the shadow map is flagged for a redraw.
						it.remove();//数据清除

						if (block.type >= 2)
						{
							block.freex();
							//清除阴影
							Iterator<GameObjectT> shadowIt = this.shadows.iterator();
							while (shadowIt.hasNext())
							{
								GameObjectT shadow = shadowIt.next();
								if (shadow == block)
								{
									shadowIt.remove();
									this.refreshShadow = true;
									break;
								}
							}
						}
					}
				}
			}

			// Counting happens after removal, so a block still counts in the frame it is removed.
			// Heroes keep reviveCount 0 with reviveMax 0, so heroSize counts the heroes still in
			// units.
			if (block.camp == CampTypeT.enemy)
			{
				if (block.reviveCount <= block.reviveMax)
				{
					enemySize++;
				}
			}

			if (block.isHero)
			{
				if (block.reviveCount <= block.reviveMax)
					heroSize++;
			}
		}

		//子弹飞行
		Iterator<BaseBulletT> bulletIt = this.bullets.iterator();

		while (bulletIt.hasNext())
		{
			BaseBulletT bullet = bulletIt.next();
			if (bullet.alive)
			{
				bullet.fixedUpdate(frameId, local);
			}
			else
			{
				bulletIt.remove();
				bullet.free();
			}
		}

		Iterator<RewardT> rewardIt = this.rewards.iterator();
		while (rewardIt.hasNext())
		{
			RewardT reward = rewardIt.next();
			if (!reward.alive)
			{
				reward.removeFromArea();
				rewardIt.remove();
			}

		}

		// A loss when no hero is counted or when frameId reaches roomDto.maxFrameId. showResult
		// goes first, because it returns early once endGame clears running.
		if (heroSize == 0 || frameId >= roomDto.maxFrameId)//大于最大帧数就结束
		{
			this.showResult(false, this.level);
			this.endGame();
		}
		else if (this.isRefreshEnemy && enemySize == 0)
		{
			if (this.level >= 29)
			{
				this.showResult(true, this.level);
				this.endGame();
			}
			else
			{
				this.nextChapter();
			}
		}

		// Waves come at chapter frames 50, 100, ... 450, with wave indexes 1 to 9.
		if (this.chaperFrameId > 0 && this.chaperFrameId < 500)
		{
			if (this.chaperFrameId % 50 == 0)
			{
				LevelRule.createEnemy(this, this.chaperFrameId / 50);
				this.isRefreshEnemy = true;
			}
		}

		if (frameId % 10 == 0)
		{
			// At frame 50 the heroes' noActionCnt and the global limit rise from 40 to 600.
			if (frameId == 50)
			{
				for (int i = 0; i < this.units.size; i++)
				{
					GameBlockT unit = this.units.get(i);
					if (unit.isHero)
					{
						unit.noActionCnt = 600;
					}
				}

				GameBlockT.NO_ACTION_LIMIT = 600;
			}

			//随机生成奖励

			if (this.isRefreshReward && frameId % 20 == 0)
			{
				this.randomReward();
				this.isRefreshReward = false;
			}

			if (this.refreshShadow && frameId % 20 == 0)
			{
				this.renderShadow();
			}

			this.delayClearChat(frameId);
		}
	}

	/**
	 * Stops the frame flow and the scheduler. In multiplayer the server is told the battle has
	 * ended.
	 */
	private void endGame()
	{
		this.running = false;
		if (this.future != null)
		{
			this.future.cancel(true);
		}
		if (!singlePlayer)
		{
			SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 9, null));
		}
	}

	/**
	 * Called once per frame while a revivable unit is dead. With reviveTimeMax 30, the 31st frame
	 * resets the timer and uses up one revive. The unit comes back only if its cell has room;
	 * otherwise it waits another full period. A revived unit gets buff 3 for 40 from frameId. On
	 * mapId > 1 it gains 8 speed on every revive, and the gain stacks.
	 */
	public void countRevive(GameBlockT block, int frameId)
	{
		block.reviveTime++;
		if (block.reviveTime > block.reviveTimeMax)
		{
			block.reviveTime = 0;
			block.reviveCount++;

			if (block.reviveCount > block.reviveMax)
			{
				block.canRevive = false;
			}
			else
			{
				boolean placed = this.randomPosition(block);
				if (placed)
				{
					block.revive();
					block.onIdle();

					block.addBuff(frameId, 3, 40);

					if (roomDto.mapId > 1)
					{
						block.speed += 8;
					}
				}
			}
		}
	}

	/**
	 * Puts the block at the centre of its revive cell, not at a random spot. A missing area is
	 * logged and a full area refuses; either way the result is false.
	 */
	public boolean randomPosition(GameBlockT block)
	{
		int i = block.reviveI;
		int j = block.reviveJ;

		AreaT area = AoiCheckT.getArea(i, j);
		if (area == null)
		{
			System.out.println(i + " - " + j + " not exit list");
			return false;
		}
		if (area.isFull()) return false;

		block.setPosition(i * 4 + 2, 0f, j * 4 + 2);
		block.onModelFinish();

		area.add(block);
		block.i = i;
		block.j = j;

		return true;
	}

	/**
	 * Used when rejoining a running game. FrameHelper turns the stored room frames into one
	 * payload, which is replayed without the local flag. The server is then asked for frames from
	 * endFrameId onward. The team-select stage's roomDto and registered flag are cleared if that
	 * stage exists.
	 */
	private void fixedUpdateOld()//第一次用旧帧
	{
		if (roomDto != null && roomDto.reconnect)
		{
			int endFrameId = StageGameT.roomDto.currFrameId;
			byte[] payloads = FrameHelper.getPushBytes(StageGameT.roomDto.frames, 0, endFrameId, this.memberSize, 1);
			System.out.println("开始重连旧帧... 帧大小 = " + payloads.length + " end = " + endFrameId);
			this.fixedUpdateDecode0(endFrameId, payloads, payloads.length, false);
			this.updateFrameUdp(endFrameId, KeysT.NONE);
			System.out.println("完成重连旧帧...并向服务端要的开始帧ID = " + endFrameId + " 当前帧ID = " + this.frameId);

			StageTeamSelectT.roomDto = null;
			StageTeamSelectT selectStage = this.game.getStage(StageTeamSelectT.class);
			if (selectStage != null)//还没创建
			{
				selectStage.registered = false;
			}
		}
	}

	/**
	 * At one frame per 77 ms, 400 frames is about 31 seconds per removed chat line. It only runs
	 * on frames divisible by 10, which 400 is.
	 */
	public void delayClearChat(int frameId)
	{
		if (frameId > 0 && frameId % 400 == 0)
		{
			if (this.chatQueue.size() > 0)
			{
				this.chatQueue.removeFirst();
				this.refreshChatView();
			}
		}
	}

	/**
	 * Waits 2 s on the executor, then posts to the render thread to fill the result dialog's
	 * static fields and show it. An interrupted sleep just shows it sooner. The running check
	 * keeps a second call after endGame from opening another dialog.
	 */
	public void showResult(final boolean win, final int level)
	{
		if (!this.running) return;

		ExecutorHelper.executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{

				}

				Gdx.app.postRunnable(new Runnable()
				{

					@Override
					public void run()
					{
						DialogTeamResultT.rank = StageGameT.this.heros;
						DialogTeamResultT.win = win;
						DialogTeamResultT.level = level;
						DialogTeamResultT.singlePlayer = singlePlayer;

						StageGameT.this.game.showDialog(DialogTeamResultT.class);
						StageGameT.this.game.playSoundMp3("audio/5.ogg", 1.0f);
					}
				});
			}
		});
	}

	/**
	 * Remembers the start of a drag and whether it began on the minimap. Touches before loading
	 * finishes are ignored.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button)
	{
		if (!this.inited) return false;

		this.dragX = x;
		this.dragY = y;
		this.touchMinimap = this.miniMap.touchDown(x, y);

		return super.touchDown(x, y, pointer, button);
	}

	/**
	 * Drag deltas are fractions of the screen, and y is flipped because screen y grows downward.
	 * An alive first-person hero turns through the leftChange and rightChange flags; a leftward
	 * drag sets rightChange. Purely vertical drags tilt the camera 0.05 per event. A dead hero
	 * pans freely, or tilts when in the 67-degree view. The top view pans and is clamped to x in
	 * [-75, 12] and z in [-50, 30]. Dragging a tenth of the width moves x by 6.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer)
	{
		if (!this.inited) return false;

		if (this.isDragArea(x, y))
		{
			this.touchDraggeding = true;

			float deltaX = (float) (x - this.dragX) / Gdx.graphics.getWidth();
			float deltaY = (float) (this.dragY - y) / Gdx.graphics.getHeight();

			this.dragX = x;
			this.dragY = y;

			GameBlockT mHero = this.getMyHero();
			if (mHero != null && mHero.isFirstView)
			{
				if (mHero.alive)
				{
					boolean xchange = false;
					if (deltaX < 0)
					{
						mHero.rightChange = true;
						xchange = true;
					}
					else if (deltaX > 0)
					{
						mHero.leftChange = true;
						xchange = true;
					}

					if (!xchange)
					{
						if (deltaY > 0)
						{
							this.camera.direction.y += 0.05f;
							this.camera.update();
						}
						else if (deltaY < 0)
						{
							this.camera.direction.y -= 0.05f;
							this.camera.update();
						}
					}
				}
				else
				{
					//观战模式
					if (deltaX == 0)
					{
						if (this.camera.fieldOfView == 67)
						{
							if (deltaY > 0)
							{
								this.camera.direction.y += 0.05f;
								this.camera.update();
							}
							else if (deltaY < 0)
							{
								this.camera.direction.y -= 0.05f;
								this.camera.update();
							}

							return super.touchDragged(x, y, pointer);
						}

					}

					this.camera.position.add(deltaX * 60, 0, -deltaY * 50);
					this.camera.update();
				}

			}
			else
			{
				this.camera.position.add(deltaX * 60, 0, -deltaY * 50);

				if (this.camera.position.x < -75f)
				{
					this.camera.position.x = -75f;
				}
				if (this.camera.position.x > 12f)
				{
					this.camera.position.x = 12f;
				}
				if (this.camera.position.z < -50f)
				{
					this.camera.position.z = -50f;
				}
				if (this.camera.position.z > 30f)
				{
					this.camera.position.z = 30f;
				}
				this.camera.update();
			}
		}

		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button)
	{
		if (!this.inited) return false;

		this.touchDraggeding = false;
		this.touchMinimap = false;
		return super.touchUp(x, y, pointer, button);
	}

	/**
	 * The left 40% belongs to the touchpad, and the lower right, beyond 71% of the width and below
	 * 58% of the height, holds the buttons. On 1280 x 720, x < 512 is excluded, and so is x >
	 * 908.8 with y > 417.6.
	 */
	private boolean isDragArea(int x, int y)
	{
		final int w = Gdx.graphics.getWidth();
		final int h = Gdx.graphics.getHeight();

		if (x < w * 0.4)
		{
			return false;
		}
		if (x > w * 0.71 && y > h * 0.58)
		{
			return false;
		}
		return true;
	}

	/**
	 * Stores the loading percent reported for one member; only the first matching index is
	 * changed.
	 */
	public void loadingUpdate(int memberIndex, int per)
	{
		for (MobaMemberDto dto : roomDto.members)
		{
			if (dto != null && dto.index == memberIndex)
			{
				dto.percent = per;
				break;
			}
		}
	}

	/**
	 * Portraits go in columns of two: column i/2 sits at x = 100 + 120 * (i/2), with even members
	 * 100 above mid-height and odd members 100 below. Member 3 lands at (220, HEIGHT/2 - 100). The
	 * local bar uses this.percent (0..1), and the others use their reported 0..100 value.
	 */
	public void drawProgress()
	{
		if (StageGameT.roomDto == null) return;

		this.batch.begin();

		for (int i = 0; i < StageGameT.roomDto.members.length; i++)
		{
			MobaMemberDto dto = StageGameT.roomDto.members[i];

			String textureName = UnitTypeHelper.getHeroPath(dto.heroId);

			TextureRegion region = this.game.getTextureRegion(textureName);

			int x = (i / 2) * 120 + 100;

			int y = this.game.HEIGHT / 2;

			if (i % 2 == 0)
			{
				y += 100;
			}
			else
			{
				y -= 100;
			}

			this.batch.draw(region, x, y, 100, 100);
			this.font.draw(this.batch, dto.playerName, x, y - 10);
		}
		this.batch.end();

		this.renderer.setProjectionMatrix(this.batch.getProjectionMatrix());
		this.renderer.begin(ShapeRenderer.ShapeType.Filled);
		this.renderer.setColor(Color.GREEN);

		for (int i = 0; i < StageGameT.roomDto.members.length; i++)
		{
			MobaMemberDto dto = StageGameT.roomDto.members[i];
			float per = dto.isMy ? this.percent : dto.percent / 100f;

			int x = (i / 2) * 120 + 100;
			int y = this.game.HEIGHT / 2;
			if (i % 2 == 0)
			{
				y += 100;
			}
			else
			{
				y -= 100;
			}

			this.renderer.rect(x, y - 40, 100 * per, 2);
		}

		this.renderer.end();
	}

	/**
	 * Three modes. In multiplayer, after local loading, it shows the loading screen until every
	 * member has loaded. While tasks remain, it posts one task per frame and reports progress.
	 * Otherwise it renders the battle.
	 */
	@Override
	public void draw()
	{
		if (this.inited && !singlePlayer && !roomDto.allLoadingDone)
		{
			super.draw();//UI
			this.batch.begin();
			this.loadingBg.draw(this.batch, 1f);
			this.batch.end();

			this.drawProgress();

			return;
		}

		if (this.initTasks.size > 0)
		{
			// The task is posted rather than run here, so it executes on a later pass of the
			// render loop. inited is set in the same draw that posts the last task.
			Runnable task = this.initTasks.pop();
			Gdx.app.postRunnable(task);
			super.draw();//UI

			// With 6 tasks, the first pop leaves 5, giving 1 - 5/6, about 0.17.
			this.percent = 1 - this.initTasks.size * 1f / this.initTaskSize;
			this.batch.begin();
			this.loadingBg.draw(this.batch, 1f);
			this.batch.end();

			this.drawProgress();

			// Progress goes to the server except during a reconnect.
			if (!singlePlayer && !roomDto.reconnect)
			{
				int per = (int) (this.percent * 100);
				SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 5, per));
			}

			if (this.initTasks.isEmpty())
			{
				this.inited = true;
			}

			return;
		}

		// This Filled pass stays open through the hero bars and the minimap and is closed by
		// renderOther.
		this.renderer.begin(ShapeRenderer.ShapeType.Filled);

		float delta = Gdx.graphics.getDeltaTime();

		// Throttles the heroes' screen projection to about every 0.12 s.
		this.secondTime += delta;
		boolean second = this.secondTime > 0.12f;
		if (second)
		{
			this.secondTime = 0;
		}

		// Scenery comes from the cache in one call. Units, live bullets and rewards are drawn only
		// when in view, and their drawing flag records the result.
		this.modelBatch.begin(this.camera);
		this.modelBatch.render(this.modelCache, this.environment);

		for (int i = 0; i < this.units.size; i++)
		{
			GameBlockT unit = this.units.get(i);

			if (unit.visible && unit.isVisible(this.camera))
			{
				unit.render(this.modelBatch, null, delta);
				unit.drawing = true;
			}
			else
			{
				unit.drawing = false;
			}
		}

		for (int i = 0; i < this.bullets.size; i++)
		{
			BaseBulletT bullet = this.bullets.get(i);
			if (bullet.alive)
			{
				if (bullet.isVisible(this.camera))
				{
					bullet.render(this.modelBatch, null, delta);
					bullet.drawing = true;
				}
				else
				{
					bullet.drawing = false;
				}
			}
		}

		for (int i = 0; i < this.rewards.size; i++)
		{
			RewardT reward = this.rewards.get(i);
			if (reward.alive && reward.isVisible(this.camera))
			{
				reward.render(this.modelBatch, null, delta);
				reward.drawing = true;
			}
			else
			{
				reward.drawing = false;
			}
		}

		this.modelBatch.end();

		this.batch.begin();
		for (int i = 0; i < this.heros.length; i++)
		{
			GameBlockT hero = this.heros[i];
			if (hero.alive && hero.isVisible(this.camera))
			{
				hero.drawText(this.batch, this.font);
				// The projected screen position feeds the minimap.
				if (second)//定时更新 屏幕坐标
				{
					hero.projectx(this.camera);//给minimap用
				}

				hero.draw(this.renderer);
			}
		}

		Iterator<CritText> it = this.critTexts.iterator();

		while (it.hasNext())
		{
			CritText ct = it.next();

			// Each crit text is freed once its draw count passes 20.
			if (ct.drawcnt > 20)
			{
				ct.freex();
				it.remove();
				continue;
			}

			ct.drawcnt++;

			this.font.setColor(Color.RED);
			this.font.draw(this.batch, ct.str, ct.x, ct.y);

		}

		this.batch.end();

		// Effects draw after the 3D and text passes, then the UI actors, then the minimap and the
		// HUD bars on top.
		EffekUtilA.get().draw(delta);
		super.draw();

		this.miniMap.render(this.renderer, this.units);
		this.renderOther();

		// When enabled, GL counts are logged about once a second. The reset each frame makes them
		// per-frame figures.
		if (this.profiler.isEnabled())
		{
			this.profilerCnt += delta;

			if (this.profilerCnt > 1)
			{
				this.profilerCnt = 0;

				float dc = this.profiler.getDrawCalls();
				float tb = this.profiler.getTextureBindings();
				int ss = this.profiler.getShaderSwitches();
				int c = this.profiler.getCalls();
				float v = this.profiler.getVertexCount().value;

				System.out.println("c = " + c + " dc= " + dc + " tb= " + tb + " ss= " + ss + " v=" + v);
			}

			this.profiler.reset();
		}

		if (Config.isFpsLimit)
		{
			this.sleep();
		}
	}

	/**
	 * Draws the filled bars, then closes the Filled pass and draws the outlines in a separate Line
	 * pass.
	 */
	private void renderOther()
	{
		this.renderer.setColor(Color.WHITE);
		this.renderer.rect(this.hpX1, this.hpY1, this.hpgress, 2); //hp
		this.renderer.rect(this.expX1, this.expY1, this.expgress, 2); //exp
		this.renderer.rect(this.weaponX1, this.weaponY1, this.weapongress, 2);

		this.renderer.end();
		this.renderer.begin(ShapeRenderer.ShapeType.Line);
		this.renderer.rect(this.hpX2, this.hpY2, 200, 6);
		this.renderer.rect(this.expX2, this.expY2, 200, 6);
		this.renderer.rect(this.weaponX2, this.weaponY2, 100, 6);
		this.renderer.end();
	}

	/**
	 * Pads each frame to at least 33 ms since the previous call. 20 ms elapsed gives a 13 ms
	 * sleep. start is taken after sleeping, so the sleep counts toward the next interval.
	 */
	public void sleep()
	{
		long dist = System.currentTimeMillis() - this.start;
		if (dist < this.fps)
		{
			try
			{
				Thread.sleep(this.fps - dist);
			}
			catch (InterruptedException e)
			{
			}
		}

		this.start = System.currentTimeMillis();

	}

	private float secondTime = 0;

	private Batch batch;

	private Touchpad touchpad;
	private int dragX;
	private int dragY;
	public boolean pause;
	public boolean touchMinimap;
	public boolean touchDraggeding;

	/**
	 * Handle of the single-player tick schedule. endGame and forceExitGame cancel it, and gameInit
	 * replaces it.
	 */
	ScheduledFuture<?> future;
	public Runnable runnable;

	private Table chatTable;

	/**
	 * The last chat messages, at most 4 after addChat.
	 */
	public LinkedList<ChatDto> chatQueue = new LinkedList<>();

	private void initChatView()
	{
		this.initChatTable();
	}

	/**
	 * Shortens the sender name to 9 characters on the dto itself, then redraws the chat.
	 */
	public void addNewChat(final ChatDto dto)
	{
		if (dto.getName() != null && dto.getName().length() > 9)
		{
			String name = dto.getName().substring(0, 9);
			dto.setName(name);
		}

		this.addChat(dto);

		this.refreshChatView();
	}

	/**
	 * Ignored until heroes exist or when the index is outside the room. The name is shortened to 9
	 * characters and given to the font, as in createHero.
	 */
	public void addNewMember(MobaMemberDto member)
	{
		if (this.heros != null && member.index < this.heros.length)
		{
			String name = member.playerName;
			if (name.length() > 9)
			{
				name = name.substring(0, 9);
			}

			GameBlockT mHero = this.heros[member.index];
			mHero.name = name;
			this.font.appendText(name);
		}
	}

	/**
	 * The table is anchored to the bottom and shifted right by half the stage width minus 50.
	 */
	private void initChatTable()
	{
		if (this.chatTable != null) return;// Made once; each battle clears and refills it.

		this.chatTable = new Table();
		this.chatTable.bottom();
		this.chatTable.padLeft(this.getWidth() / 2 - 50).padBottom(2);
		this.addActor(this.chatTable);
	}

	/**
	 * Keeps the queue at 4 by dropping the oldest message.
	 */
	public void addChat(ChatDto dto)
	{
		this.chatQueue.add(dto);
		if (this.chatQueue.size() > 4)
		{
			this.chatQueue.removeFirst();
		}
	}

	/**
	 * Rebuilds every row: the sender name, then the content in green, both at 0.7 scale. Null
	 * entries are skipped.
	 */
	public void refreshChatView()
	{
		this.chatTable.clearChildren();

		if (this.chatQueue.isEmpty()) return;

		for (ChatDto chat : this.chatQueue)
		{
			if (chat == null) continue;

			UI label_name = this.game.getLabel(chat.getName() + ": ").setFontScale(0.7f).setAlignment(Align.topLeft);
			this.chatTable.add(label_name.getActor()).minSize(16f).padLeft(300);
			UI label_content = this.game.getLabel(chat.getContent()).setColor(Color.GREEN).setFontScale(0.7f).setAlignment(Align.topLeft);
			this.chatTable.add(label_content.getActor()).minSize(16f).padLeft(60);

			this.chatTable.row();
		}

	}

	/**
	 * Releases the GL resources that this stage owns.
	 */
	@Override
	public void dispose()
	{
		System.out.println("StageGame dispose call!");
		this.modelBatch.dispose();
		this.renderer.dispose();
		this.modelCache.dispose();
	}

}
