/*
 * Grants and labels a bonus stat keyed on a hero's mid, for four ArmyType entries. setHeroExtra
 * writes the bonus field and getString returns its display label, so the two if-chains must list
 * the same mids in step.
 */
package com.zalvovan.viewt.models;

import com.zalvovan.viewt.stages.ArmyType;

public class HeroUtil {
    public static void setHeroExtra(GameBlockT hero) {
        // A mid outside these four leaves every field of the hero untouched.
        if (hero.mid == ArmyType.Girl.mid) {
            // 生命恢复 + 1
            hero.recover = 1;
        } else if (hero.mid == ArmyType.YellowGirl.mid) {
            // 暴击率 + 1
            hero.critVal = 1;
        } else if (hero.mid == ArmyType.GreenHat.mid) {
            // 吸取生命 + 1
            hero.lifesteal = 1;
        } else if (hero.mid == ArmyType.BlackHat.mid) {
            // 移动速度 + 4
            hero.speed = 40;
        }
    }

    public static String getString(int heroMid) {
        if (heroMid == ArmyType.Girl.mid) {
            return "生命恢复 + 1";
        } else if (heroMid == ArmyType.YellowGirl.mid) {
            return "暴击率 + 1";
        } else if (heroMid == ArmyType.GreenHat.mid) {
            return "吸取生命 + 1";
        } else if (heroMid == ArmyType.BlackHat.mid) {
            return "移动速度 + 4";
        }
        // Any other mid gets an empty label.
        return "";
    }
}
