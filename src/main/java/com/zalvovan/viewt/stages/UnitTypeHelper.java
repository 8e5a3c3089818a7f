/*
 * Keeps two fixed army-type lists, a four-entry starting set and a ten-entry purchasable set
 * opening with the same four, and maps an army id to an image path by scanning the purchasable
 * list.
 */
package com.zalvovan.viewt.stages;

public class UnitTypeHelper {
    public static final ArmyType[] armyIds = new ArmyType[] {
            ArmyType.Girl,
            ArmyType.YellowGirl,
            ArmyType.GreenHat,
            ArmyType.BlackHat,
    };

    public static final ArmyType[] buyArmyIds = new ArmyType[] {
            ArmyType.Girl,
            ArmyType.YellowGirl,
            ArmyType.GreenHat,
            ArmyType.BlackHat,
            ArmyType.Pirate,
            ArmyType.Woman,
            ArmyType.Sgirl,
            ArmyType.Bot,
            ArmyType.Tank2,
            ArmyType.Excar,
    };

    // Falls back to the first buyable army's image when no id matches.
    public static String getHeroPath(int mid) {
        for (int i = 0; i < buyArmyIds.length; i++) {
            // Compares against each entry's mid; the first match wins.
            if (mid == buyArmyIds[i].mid) return buyArmyIds[i].imgPath;
        }
        return buyArmyIds[0].imgPath;
    }
}
