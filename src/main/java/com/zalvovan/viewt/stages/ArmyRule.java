/*
 * Chooses which army types are offered for a level, in bands of ten levels. The three static
 * arrays are returned directly rather than copied. Callers therefore share them, and a write to a
 * returned array would change every later result.
 */
package com.zalvovan.viewt.stages;

import static com.zalvovan.viewt.stages.ArmyType.*;

public class ArmyRule {

    /**
     * Returned for levels 0 to 9, for levels of 50 or more, and for any negative level. Levels -9
     * to -1 divide to index 0, and lower levels fall to default.
     */
    private static final ArmyType[] armyIds = new ArmyType[] {
            Brick,
    };

    private static final ArmyType[] armyIds10_30 = new ArmyType[] {
            Pillar,
            Gatling,
            Holicopter,
            Roller,
            Fan,
            Gas,
            Oil,
            Excava,
            Tractor,
            Bird,
            CampFire,

            Kulou,
            Wolf,
            Stalker,
            Demon,
            Thrower,
            Guai1,
            Cannon,
            Pter,
            Trexa,
            Bomber,
            Tall,
            Hook,
            Guai2,
            Demon2,
            Knight,
            Archer,
            Guaibig,
    };

    /**
     * Holds the same entries, in the same order, as armyIds10_30, followed by eight heavier types.
     */
    private static final ArmyType[] armyIds30_50 = new ArmyType[] {
            Pillar,
            Gatling,
            Holicopter,
            Roller,
            Fan,
            Gas,
            Oil,
            Excava,
            Tractor,
            Bird,
            CampFire,

            Kulou,
            Wolf,
            Stalker,
            Demon,
            Thrower,
            Guai1,
            Cannon,
            Pter,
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
            RoadRoller,
            Niu,
            Mech,
            Tank,
            Trex,
            Dragon,
    };

    public static ArmyType[] getArmyIds(int level) {
        // Example: level 27 gives index 2 and the 10–30 set. Level 49 gives index 4 and the 30–50
        // set. Level 50 gives index 5 and falls back to the starting set.
        int index = level / 10;
        switch (index) {
            case 0:
                return armyIds;
            case 1:
            case 2:
                return armyIds10_30;
            case 3:
            case 4:
                return armyIds30_50;
            default:
                return armyIds;
        }
    }
}
