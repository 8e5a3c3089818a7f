/*
 * Builds a unit, building or scenery piece from a numeric id and places it at a given point.
 * create first picks the concrete GameBlockT by mid. It either takes one from the class's static
 * obtain and positions it, or constructs one around a model fetched from VGame.game. It then
 * applies the setup every result shares: shader tag, owning stage, id, model-finish hook, rest
 * height, and, by type and id, a shadow and a gun. The mid values match those
 * SkillUtil.getSkillImg keys on.
 */
package com.zalvovan.viewt.utils;

import com.badlogic.gdx.math.Matrix4;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.Shadow;
import com.zalvovan.viewt.models.army.ArcherA;
import com.zalvovan.viewt.models.army.Bird;
import com.zalvovan.viewt.models.army.BlackHat;
import com.zalvovan.viewt.models.army.Bomber;
import com.zalvovan.viewt.models.army.Bot;
import com.zalvovan.viewt.models.army.Bug;
import com.zalvovan.viewt.models.army.CampFire;
import com.zalvovan.viewt.models.army.Cannon;
import com.zalvovan.viewt.models.army.CenterA;
import com.zalvovan.viewt.models.army.Demon;
import com.zalvovan.viewt.models.army.Demon2;
import com.zalvovan.viewt.models.army.DragonA;
import com.zalvovan.viewt.models.army.Excar;
import com.zalvovan.viewt.models.army.Excava;
import com.zalvovan.viewt.models.army.Fan;
import com.zalvovan.viewt.models.army.Fat;
import com.zalvovan.viewt.models.army.Gatling;
import com.zalvovan.viewt.models.army.Girl;
import com.zalvovan.viewt.models.army.Goblin;
import com.zalvovan.viewt.models.army.GreenHat;
import com.zalvovan.viewt.models.army.Guai1;
import com.zalvovan.viewt.models.army.Guai2;
import com.zalvovan.viewt.models.army.Guaibig;
import com.zalvovan.viewt.models.army.Holicopter;
import com.zalvovan.viewt.models.army.Hook;
import com.zalvovan.viewt.models.army.KnightA;
import com.zalvovan.viewt.models.army.KulouA;
import com.zalvovan.viewt.models.army.MechA;
import com.zalvovan.viewt.models.army.Niu;
import com.zalvovan.viewt.models.army.Pangzi;
import com.zalvovan.viewt.models.army.Pirate;
import com.zalvovan.viewt.models.army.Priest;
import com.zalvovan.viewt.models.army.Pter;
import com.zalvovan.viewt.models.army.RoadRoller;
import com.zalvovan.viewt.models.army.Roller;
import com.zalvovan.viewt.models.army.Sgirl;
import com.zalvovan.viewt.models.army.Soldier;
import com.zalvovan.viewt.models.army.Stalker;
import com.zalvovan.viewt.models.army.Tall;
import com.zalvovan.viewt.models.army.Tank2;
import com.zalvovan.viewt.models.army.TankA;
import com.zalvovan.viewt.models.army.Thrower;
import com.zalvovan.viewt.models.army.Tractor;
import com.zalvovan.viewt.models.army.TrexA;
import com.zalvovan.viewt.models.army.TrexaA;
import com.zalvovan.viewt.models.army.Wolf;
import com.zalvovan.viewt.models.army.Woman;
import com.zalvovan.viewt.models.army.YellowGirl;
import com.zalvovan.viewt.models.army.ZombieA;
import com.zalvovan.viewt.models.army.Zombiex;
import com.zalvovan.viewt.models.building.Gaolou;
import com.zalvovan.viewt.models.building.Gas;
import com.zalvovan.viewt.models.building.House;
import com.zalvovan.viewt.models.building.Iron;
import com.zalvovan.viewt.models.building.Minfang;
import com.zalvovan.viewt.models.building.Netx;
import com.zalvovan.viewt.models.building.Oil;
import com.zalvovan.viewt.models.building.Shuini;
import com.zalvovan.viewt.models.natural.Diaoji;
import com.zalvovan.viewt.models.natural.Pillar;
import com.zalvovan.viewt.models.natural.TreeT;
import com.zalvovan.viewt.models.weapon.Gun;
import com.zalvovan.viewt.models.weapon.WeaponHelper;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VGame;

public class UnitFatoryT {
	/**
	 * Precondition: mid must be one of the ids tested below. An unknown id leaves bt null, and the
	 * first shared assignment after the chain throws NullPointerException. x, y and z go either to
	 * setPosition or to the constructor, depending on the branch.
	 */
	public static GameBlockT create(StageGameT stageGame, float x, float y, float z, int mid) {
		VGame game = VGame.game;
		GameBlockT bt = null;
		// Ids 1, 2, 6, 7, 8, 9, -3 and -5 are taken from each class's static obtain and then
		// placed with setPosition. Every other id builds a new object around its model and passes
		// the position to the constructor.
		if (mid == 1) {
			bt = Netx.obtain();
			bt.setPosition(x, y, z);
		} else if (mid == 2) {
			bt = Iron.obtain();
			bt.setPosition(x, y, z);
		} else if (mid == -3) {
			bt = TreeT.obtain();
			bt.setPosition(x, y, z);
		} else if (mid == -5) {
			bt = Diaoji.obtain();
			bt.setPosition(x, y, z);
			
		} else if (mid == 6) {
			bt = House.obtain();
			bt.setPosition(x, y, z);
		}else if (mid == 8) {
			bt = Minfang.obtain();
			bt.setPosition(x, y, z);
		}else if (mid == 7) {
			bt = Shuini.obtain();
			bt.setPosition(x, y, z);
		}else if (mid == 9) {
			bt = Gaolou.obtain();
			bt.setPosition(x, y, z);
		}
		else if (mid == -23) {
			// Each constructor branch pairs one id with one class and one R.model key. In this
			// if-else chain the first matching test wins, so a duplicate id added further down
			// would never be reached.
			bt = new ArcherA(game.getModel(R.model.archer), x, y, z);
		} else if (mid == -22) {
			bt = new KnightA(game.getModel(R.model.knight), x, y, z);
		} else if (mid == -20) {
			bt = new TankA(game.getModel(R.model.tank), x, y, z);
		} else if (mid == -24) {
			bt = new TrexA(game.getModel(R.model.trex), x, y, z);
		} else if (mid == -6) {
			// Id -6 builds a CenterA, the one id the shadow step below excludes.
			bt = new CenterA(game.getModel(R.model.center), x, y, z);
		} else if (mid == -25) {
			bt = new Niu(game.getModel(R.model.orc), x, y, z);
		} else if (mid == -26) {
			bt = new ZombieA(game.getModel(R.model.zombie), x, y, z);
		} else if (mid == -27) {
			bt = new Zombiex(game.getModel(R.model.zombiex), x, y, z);
		} else if (mid == -21) {
			bt = new MechA(game.getModel(R.model.mech), x, y, z);
		} else if (mid == -28) {
			bt = new TrexaA(game.getModel(R.model.trexa), x, y, z);
		} else if (mid == -32) {
			bt = new KulouA(game.getModel(R.model.kulou), x, y, z);
		} else if (mid == -34) {
			bt = new Guai1(game.getModel(R.model.guai1), x, y, z);
		} else if (mid == -35) {
			bt = new Guai2(game.getModel(R.model.guai2), x, y, z);
		} else if (mid == -37) {
			bt = new Bug(game.getModel(R.model.bug), x, y, z);
		} else if (mid == -36) {
			bt = new DragonA(game.getModel(R.model.dragon), x, y, z);
		} else if (mid == -38) {
			bt = new Thrower(game.getModel(R.model.thrower), x, y, z);
		} else if (mid == -39) {
			bt = new Stalker(game.getModel(R.model.stalker), x, y, z);
		} else if (mid == -40) {
			bt = new Guaibig(game.getModel(R.model.guaibig), x, y, z);
		} else if (mid == -41) {
			bt = new Pangzi(game.getModel(R.model.pangzi), x, y, z);
		} else if (mid == -42) {
			bt = new Demon(game.getModel(R.model.demon), x, y, z);
		} else if (mid == -43) {
			bt = new Demon2(game.getModel(R.model.demon2), x, y, z);
		}
		else if (mid == -11) {
			bt = new Gatling(game.getModel(R.model.gatling), x, y, z);
		} else if (mid == -12) {
			bt = new Holicopter(game.getModel(R.model.holicopter), x, y, z);
		} else if (mid == -10) {
			bt = new Pillar(game.getModel(R.model.pillar), x, y, z);
		} else if (mid == -16) {
			bt = new Oil(game.getModel(R.model.oil), x, y, z);
		} else if (mid == -19) {
			bt = new Bird(game.getModel(R.model.bird), x, y, z);
		} else if (mid == -13) {
			bt = new Roller(game.getModel(R.model.roller), x, y, z);
		} else if (mid == -14) {
			bt = new Fan(game.getModel(R.model.fan), x, y, z);
		} else if (mid == -15) {
			bt = new Gas(game.getModel(R.model.gas), x, y, z);
		} else if (mid == -17) {
			bt = new Excava(game.getModel(R.model.excava), x, y, z);
		} else if (mid == -18) {
			bt = new Tractor(game.getModel(R.model.tractor), x, y, z);
		} else if (mid == -29) {
			bt = new Fat(game.getModel(R.model.fat), x, y, z);
		} else if (mid == -30) {
			bt = new Wolf(game.getModel(R.model.wolf), x, y, z);
		} else if (mid == -31) {
			bt = new Soldier(game.getModel(R.model.soldier), x, y, z);
		} else if (mid == -45) {
			bt = new Bomber(game.getModel(R.model.bomber), x, y, z);
		} else if (mid == -46) {
			bt = new Tall(game.getModel(R.model.tall), x, y, z);
		} else if (mid == -47) {
			bt = new Hook(game.getModel(R.model.hook), x, y, z);
		} else if (mid == -44) {
			bt = new RoadRoller(game.getModel(R.model.roadroller), x, y, z);
		} else if (mid == -48) {
			bt = new Goblin(game.getModel(R.model.goblin), x, y, z);
		} else if (mid == -9) {
			bt = new CampFire(game.getModel(R.model.campfire), x, y, z);
		} else if (mid == -49) {
			bt = new Priest(game.getModel(R.model.priest), x, y, z);
		} else if (mid == -50) {
			bt = new Cannon(game.getModel(R.model.cannon), x, y, z);
		} else if (mid == -51) {
			bt = new Pter(game.getModel(R.model.pter), x, y, z);
		} else if (mid == -72) {
			bt = new GreenHat(game.getModel(R.model.greenhat), x, y, z);
		} else if (mid == -70) {
			bt = new Girl(game.getModel(R.model.girl), x, y, z);
		} else if (mid == -71) {
			bt = new YellowGirl(game.getModel(R.model.yellowgirl), x, y, z);
		} else if (mid == -73) {
			bt = new BlackHat(game.getModel(R.model.blackhat), x, y, z);
		} else if (mid == -74) {
			bt = new Pirate(game.getModel(R.model.pirate), x, y, z);
		} else if (mid == -75) {
			bt = new Woman(game.getModel(R.model.woman), x, y, z);
		} else if (mid == -76) {
			bt = new Sgirl(game.getModel(R.model.sgirl), x, y, z);
		} else if (mid == -77) {
			bt = new Bot(game.getModel(R.model.bot), x, y, z);
		} else if (mid == -78) {
			bt = new Tank2(game.getModel(R.model.tank2), x, y, z);
		} else if (mid == -79) {
			bt = new Excar(game.getModel(R.model.excar), x, y, z);
		}
		// These fields are set after the chain so every kind of block gets them. stageGame and mid
		// are already in place when onModelFinish runs.
		bt.userData = ShaderType.UNIT;
		bt.stageGame = stageGame;
		bt.mid = mid;
		bt.onModelFinish();
		// orgY takes the transform's y translation (M13) after onModelFinish returns, so it
		// records the height the transform holds at that point.
		bt.orgY = bt.transform.val[Matrix4.M13];
		// A shadow is attached only to blocks whose type is below 2, and never to mid -6. For
		// example, type 1 with mid -22 gets one and type 1 with mid -6 does not. It is scaled by
		// shadowRadius and placed at the block's current position, which the branch above has
		// already set.
		if (bt.type < 2 && bt.mid != -6) {
			bt.shadow = Shadow.obtain();
			bt.shadow.setScale(bt.shadowRadius);
			bt.shadow.update(bt.position);
		}
		// Ids -70 through -73 (Girl, YellowGirl, GreenHat, BlackHat) get a Gun bound to the block,
		// with WeaponHelper.refresh run right after. For example, -71 falls in range because -73 ≤
		// -71 ≤ -70, while -74 does not. Other ids get no weapon here.
		if (bt.mid <= -70 && bt.mid >= -73) {
			bt.weapon = new Gun(bt);
			WeaponHelper.refresh(bt);
		}
		return bt;
	}

}
