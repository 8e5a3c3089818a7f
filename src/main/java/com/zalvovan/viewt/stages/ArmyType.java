/*
 * Lists every unit and building type, each with an id (mid), a price, a count and an image path
 * string. valueOf(int) maps a mid back to its constant by scanning all constants in declaration
 * order. LevelRule uses num to size enemy waves and also creates some units by raw mid, which
 * resolve through this table.
 */
package com.zalvovan.viewt.stages;

import com.zalvovan.R;

public enum ArmyType {
    Brick(                  -1,5,   1,  R.packs.brick),

    /**
     * Diaoji through CampFire all share the campfire pack. Zombiea, Zombiex, Fat, Bug, Pangzi and
     * Kulou likewise all share the kulou pack.
     */
    Diaoji(                 -5,5,   1,  R.packs.campfire),
    House(                  6,5,    1,  R.packs.campfire),
    Shuini(                 -7,5,   1,  R.packs.campfire),
    Minfang(                8,5,    1,  R.packs.campfire),
    Gaolou(                 9,5,    1,  R.packs.campfire),
    CampFire(               -9,5,   1,  R.packs.campfire),

    Pillar(                 -10,5,  1,  R.packs.pillar),

    Gatling(                -11,5,  1,  R.packs.gatling),
    Holicopter(             -12,10, 1,  R.packs.holicapter),

    Roller(                 -13,5,  1,  R.packs.roller),
    Fan(                    -14,5,  1,  R.packs.fan),
    Gas(                    -15,5,  1,  R.packs.gas),
    Oil(                    -16,5,  1,  R.packs.oil),
    Excava(                 -17,10, 1,  R.packs.excava),
    Tractor(                -18,6,  1,  R.packs.tractor),
    Bird(                   -19,4,  6,  R.packs.bird),
    Tank(                   -20,10, 2,  R.packs.tank),
    Mech(                   -21,10, 2,  R.packs.mech),

    Knight(                 -22,6,  4,  R.packs.knight),
    Archer(                 -23,5,  4,  R.packs.archer),
    Trex(                   -24,10, 2,  R.packs.trex),
    Niu(                    -25,15, 2,  R.packs.orc),
    Zombiea(                -26,5,  5,  R.packs.kulou),
    Zombiex(                -27,5,  5,  R.packs.kulou),
    Trexa(                  -28,6,  4,  R.packs.trexa),
    Fat(                    -29,5,  4,  R.packs.kulou),

    /**
     * The mids are not contiguous here: -31 and -33 are skipped, so valueOf returns null for them.
     */
    Wolf(                   -30,4,  6,  R.packs.wolf),
    Kulou(                  -32,5,  5,  R.packs.kulou),
    Guai1(                  -34,5,  4,  R.packs.guai1),
    Guai2(                  -35,6,  3,  R.packs.guai2),
    Dragon(                 -36,12, 3,  R.packs.dragon),
    Bug(                    -37,4,  4,  R.packs.kulou),
    Thrower(                -38,5,  4,  R.packs.thrower),
    Stalker(                -39,5,  3,  R.packs.stalker),
    Guaibig(                -40,8,  3,  R.packs.guaibig),
    Pangzi(                 -41,6,  3,  R.packs.kulou),
    Demon(                  -42,5,  4,  R.packs.demon),
    Demon2(                 -43,6,  3,  R.packs.demon2),
    RoadRoller(             -44,12, 2,  R.packs.roadroller),
    Bomber(                 -45,10, 2,  R.packs.bomber),
    Tall(                   -46,10, 2,  R.packs.tall),
    Hook(                   -47,10, 3,  R.packs.hook),
    Goblin(                 -48,10, 2,  R.packs.goblin),
    Priest(                 -49,10, 3,  R.packs.priest),
    Cannon(                 -50,10, 4,  R.packs.cannon),
    Pter(                   -51,10, 4,  R.packs.pter),

    /**
     * The ten types from here on carry price 100 or 120 and num 1. LevelRule spawns mids -77, -78
     * and -79 directly, and these resolve to Bot, Tank2 and Excar.
     */
    Girl(                   -70,100, 1,     R.packs.girl),
    YellowGirl(             -71,100, 1,     R.packs.yellowgirl),
    GreenHat(               -72,100, 1,     R.packs.greenhat),
    BlackHat(               -73,100, 1,     R.packs.blackhat),
    Pirate(                 -74,100, 1,     R.packs.pirate),
    Woman(                  -75,100, 1,     R.packs.woman),
    Sgirl(                  -76,100, 1,     R.packs.sgirl),
    Bot(                    -77,100, 1,     R.packs.bot),
    Tank2(                  -78,120, 1,     R.packs.tank2),
    Excar(                  -79,120, 1,     R.packs.excar),
    ;

    public int mid;
    public int price;
    /**
     * LevelRule multiplies num by a map factor and adds a map bonus. The result is how many of the
     * type are placed around each enemy spawn point.
     */
    public int num;
    public String imgPath;

    ArmyType(int mid, int price, int num, String imgPath) {
        this.mid = mid;
        this.price = price;
        this.num = num;
        this.imgPath = imgPath;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with an int key. It returns the first constant
     * whose mid matches, or null for an id that no constant has, such as 0 or -31.
     */
    public static ArmyType valueOf(int mid) {
        for (ArmyType at : ArmyType.values()) {
            if (at.mid == mid) {
                return at;
            }
        }
        return null;
    }
}
