/*
 * Holds three static arrays of the same twenty Sku constants in the same order, and getSkus hands
 * one of them out to callers.
 */
package com.zalvovan.viewt.stages;

import com.zalvovan.viewt.models.sku.Sku;

public class SkuRule {


    /**
     * Shared array handed out by getSkus; callers get this same instance rather than a copy, so
     * writing into the returned array changes what every later caller sees.
     */
    private static final Sku[] skus = new Sku[]{
            Sku.ak47,
            Sku.gatling,
            Sku.shotgun,
            Sku.flame,
            Sku.rpg,
            Sku.atk,
            Sku.power,
            Sku.hitmax,
            Sku.attackspeed,
            Sku.force,
            Sku.multi,
            Sku.alivetime,
            Sku.magmax,
            Sku.magcd,
            Sku.mass,
            Sku.maxhp,
            Sku.speed,
            Sku.lifesteal,
            Sku.crit,
            Sku.recover
    };
    private static final Sku[] skus10_30 = new Sku[]{
            Sku.ak47,
            Sku.gatling,
            Sku.shotgun,
            Sku.flame,
            Sku.rpg,
            Sku.atk,
            Sku.power,
            Sku.hitmax,
            Sku.attackspeed,
            Sku.force,
            Sku.multi,
            Sku.alivetime,
            Sku.magmax,
            Sku.magcd,
            Sku.mass,
            Sku.maxhp,
            Sku.speed,
            Sku.lifesteal,
            Sku.crit,
            Sku.recover
    };
    private static final Sku[] skus30_50 = new Sku[]{
            Sku.ak47,
            Sku.gatling,
            Sku.shotgun,
            Sku.flame,
            Sku.rpg,
            Sku.atk,
            Sku.power,
            Sku.hitmax,
            Sku.attackspeed,
            Sku.force,
            Sku.multi,
            Sku.alivetime,
            Sku.magmax,
            Sku.magcd,
            Sku.mass,
            Sku.maxhp,
            Sku.speed,
            Sku.lifesteal,
            Sku.crit,
            Sku.recover
    };

    /**
     * The lv argument is not consulted: every level, from 0 to any value, returns the same skus
     * array.
     */
    public static Sku[] getSkus(int lv) {
        return skus;
    }

}
