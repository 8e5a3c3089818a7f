package com.zalvovan.empire.modules.weapon.model;

/**
 * Weapon kinds. A name equals the weapon's node name in the models; gun, the default weapon, is
 * first.
 */
public enum WeaponType {
    gun, ak47, shotgun, rpg, gatling, flame
}
