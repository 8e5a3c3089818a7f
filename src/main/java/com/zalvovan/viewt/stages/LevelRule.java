/*
 * Spawns enemy waves for a stage. createEnemy gets a pass number and picks one enemy type at
 * random from a pool chosen by the stage level. It places copies of that type around every enemy
 * spawn point of the current map level, with counts and stats adjusted by the room's map id. A
 * boss from the matching pool may join on pass 3, and fixed extra units come on set levels and
 * passes. Placement goes through AoiCheckT.findAround, whose chosen cell is read back from the
 * static rx and rz right after each successful search.
 */
package com.zalvovan.viewt.stages;

import com.zalvovan.viewt.constant.CampTypeT;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.astar.Coord;
import com.zalvovan.viewt.stages.map.MapLevelService;
import com.zalvovan.viewt.utils.AoiCheckT;

import static com.zalvovan.viewt.stages.ArmyType.*;

public class LevelRule {

    /**
     * This is the fallback pool, used when level / 5 is 6 or more (level 30 and up) or negative.
     * No boss pool goes with it.
     */
    static private final ArmyType[] enemyIds = new ArmyType[] {
            Zombiex,
            Kulou,
            Wolf,
            Stalker,
            Demon,
            Bug,
            Thrower,

            Guai1,

            Zombiea,
            Pangzi,
            Trexa,
            Fat,

            Bomber,
            Tall,
            Hook,
            Guai2,
            Demon2,
            Knight,
            Archer,
            Guaibig,

            Goblin,
            Priest,
            RoadRoller,
            Cannon,
            Pter,
            Niu,
            Mech,
            Tank,
            Trex,
            Dragon,
    };

    static private final ArmyType[] enemyId5 = new ArmyType[] {
            Zombiex,
            Kulou,
            Wolf,
            Stalker,
            Demon,
            Bug,
            Thrower,
            Bird
    };

    static private final ArmyType[] bossId5 = new ArmyType[] {
            Guai1,
            Guai2,
    };

    static private final ArmyType[] enemyId10 = new ArmyType[] {
            Zombiex,
            Kulou,
            Wolf,
            Stalker,
            Demon,
            Bug,
            Thrower,
            Guai1,
            Zombiea,
            Pangzi,
            Trexa,
            Fat,
            Bird
    };

    static private final ArmyType[] bossId10 = new ArmyType[] {
            Cannon,
            Bomber,
            Tall,
            Hook,
    };

    static private final ArmyType[] enemyId20 = new ArmyType[] {
            Pangzi,
            Thrower,
            Guai1,
            Trexa,

            Bomber,
            Tall,
            Hook,
            Guai2,
            Demon2,
            Knight,
            Archer,
            Guaibig,
            Goblin,
            Priest,
            Bird
    };

    /**
     * RoadRoller fills two of the four slots, so it is drawn half the time.
     */
    static private final ArmyType[] bossId20 = new ArmyType[] {
            RoadRoller,
            RoadRoller,
            Niu,
            Pter,
    };


    static private final ArmyType[] enemyId30 = new ArmyType[] {
            Pangzi,
            Guai1,
            Cannon,
            Trexa,

            Bomber,
            Tall,
            Hook,
            Demon2,
            Knight,
            Archer,
            Guaibig,
            Goblin,
            Priest,

            RoadRoller,
            Niu,
            Pter,
            Mech,
            Tank,
            Trex,
            Dragon,
    };

    static private final ArmyType[] bossId30 = new ArmyType[] {
            Tank,
            Trex,
            Dragon,
    };

    static private final ArmyType[] enemyId40 = new ArmyType[] {
            Zombiex,
            Kulou,
            Stalker,
            Guai1,

            Zombiea,
            Cannon,
            Pter,
            Trexa,

            Bomber,
            Tall,
            Hook,
            Guai2,
            Demon2,
            Archer,
            Guaibig,
            Goblin,
            Priest,

            RoadRoller,
            Niu,
    };

    static private final ArmyType[] bossId40 = new ArmyType[] {
            Tank,
            Trex,
            Dragon,
    };


    static private final ArmyType[] enemyId50 = new ArmyType[] {
            Zombiex,
            Stalker,
            Guai1,

            Trexa,
            Bomber,
            Tall,
            Hook,
            Demon2,
            Guaibig,

            Cannon,
            Pter,
            Goblin,
            Priest,
            RoadRoller,
            Niu,
            Mech,
            Tank,
            Trex,
            Dragon,
    };

    /**
     * level comes from the stage and mapId from the static room data. pass is supplied by the
     * caller.
     */
    public static void createEnemy(StageGameT stage, int pass) {
        int level = stage.level;
        int mapId = StageGameT.roomDto.mapId;
        int i = level / 5;
        // Levels 0–2 spawn only on pass 1. Levels 3 and 4 (band 0) stop after pass 5.
        if (level < 3 && pass > 1) return;
        if (i == 0 && pass > 5) return;

        // Below level 20 only odd passes spawn. For example, level 12 spawns on passes 1, 3 and 5
        // and skips 2 and 4.
        if (i < 4) if ((pass & 1) == 0) return;

        ArmyType[] armyTypes = enemyIds;
        ArmyType[] bosses = null;
        // Band 0 covers levels 0–4, band 1 levels 5–9, bands 2–3 levels 10–19 and bands 4–5 levels
        // 20–29. Each of these sets both an enemy pool and a boss pool.
        if (i == 0) {
            armyTypes = enemyId5;
            bosses = bossId5;
        } else if (i == 1) {
            armyTypes = enemyId10;
            bosses = bossId10;
        } else if (i > 1 && i < 4) {
            armyTypes = enemyId20;
            bosses = bossId20;
        } else if (i > 3 && i < 6) {
            armyTypes = enemyId30;
            bosses = bossId30;
        }
        // One type is drawn per call, so every unit in the wave shares it.
        ArmyType current = armyTypes[stage.random.nextInt(armyTypes.length)];

        int add = 0;
        if (mapId > 1) add = 2;
        int mul = 1;
        if(mapId == 3) mul = 4;
        // Example: Wolf has num 6. On map 3 that gives 6*4+2 = 26 per spawn point, on map 2 it
        // gives 6+2 = 8, and on maps 0 and 1 it stays 6.
        int many = current.num * mul + add;
        for (int j = 0; j < MapLevelService.get().enemy.size; j ++) {
            Coord enemy = MapLevelService.get().enemy.get(j);
            for (int k = 0; k < many; k ++) {
                // When no cell is found, only that one unit is skipped, so a spawn point may
                // receive fewer than many.
                if (AoiCheckT.findAround(stage.maps, enemy.x, enemy.y, 4)) {
                    GameBlockT enemyCreature = stage.createBlocks(AoiCheckT.rx, AoiCheckT.rz, CampTypeT.enemy, current.mid);
                    // The compound assignment sets both maxhp and hp to a quarter of maxhp, so 100
                    // becomes 25 for both.
                    if (mapId == 0) enemyCreature.hp = enemyCreature.maxhp /= 4;
                    if (mapId == 3) {
                        // Units on map 3 lose 8 speed but keep at least 1: a speed of 5 gives -3,
                        // which is clamped to 1.
                        enemyCreature.speed -= 8;
                        if (enemyCreature.speed < 1) enemyCreature.speed = 1;
                    }
                }
            }
        }

        // Bosses appear only for levels 0–29, where a boss pool is set. Levels 0–2 never reach
        // pass 3, so they get no boss.
        if (bosses != null && pass == 3) {
            createBoss(stage, bosses);
        }

        // From level 20 up, pass 5 adds one unit with mid -41 (Pangzi) near the third spawn point.
        // This step requires the map level to have at least three enemy points.
        if (i > 3 && pass == 5) {
            Coord midd = MapLevelService.get().enemy.get(2);
            if (AoiCheckT.findAround(stage.maps, midd.x, midd.y, 4)) {
                stage.createBlocks(AoiCheckT.rx, AoiCheckT.rz, CampTypeT.enemy, -41);
            }
        }

        // Levels 9, 19 and 29 each add one fixed unit near the third spawn point on pass 1. The
        // mids are -77, -78 and -79 in turn.
        if (level == 9 && pass == 1) {
            Coord midd = MapLevelService.get().enemy.get(2);
            if (AoiCheckT.findAround(stage.maps, midd.x, midd.y, 4)) {
                stage.createBlocks(AoiCheckT.rx, AoiCheckT.rz, CampTypeT.enemy, -77);
            }
        }

        if (level == 19 && pass == 1) {
            Coord midd = MapLevelService.get().enemy.get(2);
            if (AoiCheckT.findAround(stage.maps, midd.x, midd.y, 4)) {
                stage.createBlocks(AoiCheckT.rx, AoiCheckT.rz, CampTypeT.enemy, -78);
            }
        }

        if (level == 29 && pass == 1) {
            Coord midd = MapLevelService.get().enemy.get(2);
            if (AoiCheckT.findAround(stage.maps, midd.x, midd.y, 4)) {
                stage.createBlocks(AoiCheckT.rx, AoiCheckT.rz, CampTypeT.enemy, -79);
            }
        }
    }

    /**
     * Draws one boss at random and places it near the second spawn point, at index 1. Nothing is
     * created if findAround fails there.
     */
    private static void createBoss(StageGameT stage, ArmyType[] bosses) {
        ArmyType boss = bosses[stage.random.nextInt(bosses.length)];
        Coord midd = MapLevelService.get().enemy.get(1);
        if (AoiCheckT.findAround(stage.maps, midd.x, midd.y, 4)) {
            stage.createBlocks(AoiCheckT.rx, AoiCheckT.rz, CampTypeT.enemy, boss.mid);
        }
    }
}
