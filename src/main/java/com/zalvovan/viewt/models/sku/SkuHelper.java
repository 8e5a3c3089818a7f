/*
 * Applies a chosen upgrade to a block and reports its current level. proc grants a weapon or
 * changes a stat on the block or on block.weapon, and getString formats that same stat against the
 * cap proc enforces, so the two must change together.
 */
package com.zalvovan.viewt.models.sku;

import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.weapon.Ak47;
import com.zalvovan.viewt.models.weapon.Flame;
import com.zalvovan.viewt.models.weapon.Gatling;
import com.zalvovan.viewt.models.weapon.Rpg;
import com.zalvovan.viewt.models.weapon.ShotGun;

public class SkuHelper {

    /**
     * Two capping styles: some stats increase then clamp, so picking at the cap has no effect;
     * others are guarded, so the increase and its cost, such as losing 20 max HP, happen only
     * below the cap.
     */
    public static void proc(GameBlockT block, Sku sku){
        switch (sku){

            // Weapon cases pass the block to the new weapon and hand it to addWeapon.
            case ak47:
                block.addWeapon(new Ak47(block));
                break;

            case shotgun:
                block.addWeapon(new ShotGun(block));
                break;

            case flame:
                block.addWeapon(new Flame(block));
                break;

            case gatling:
               block.addWeapon(new Gatling(block));
                break;

            case rpg:
               block.addWeapon(new Rpg(block));
                break;

            //---------------d---------- attack----------
            case atk:
                // Attack cases all act on block.weapon rather than the block.
                block.weapon.atk+=1;
                if(block.weapon.atk > 10){
                   block.weapon.atk = 10;
                }
                break;

            case power:
                if(block.weapon.power < 5){
                    block.weapon.power+=1;
                    block.reduceMaxHp(20);
                }
                break;

            case hitmax:
                block.weapon.hitmax+=1;
                if(block.weapon.hitmax > 10){
                    block.weapon.hitmax = 10;
                }
                break;

            case attackspeed:
                // After raising reductCd it calls onCdReduce, then charges 20 max HP.
                if(block.weapon.reductCd < 2){
                    block.weapon.reductCd+=1;
                    block.weapon.onCdReduce();
                    block.reduceMaxHp(20);
                }
                break;

            case force:
                block.weapon.force += 10;
                if(block.weapon.force > 150){
                    block.weapon.force = 150;
                }
                break;

            case multi:
                // The multi cap is the weapon's own multiMax, not a constant.
                if(block.weapon.multi < block.weapon.multiMax){
                    block.weapon.multi++;
                    block.reduceMaxHp(20);
                }
                break;

            case alivetime:
                // Range costs 5 mass, floored at 0, e.g. mass 3 becomes 0.
                if(block.weapon.aliveTime < 5){
                    block.weapon.aliveTime++;
                    block.mass -=5;
                    if(block.mass < 0)
                        block.mass = 0;
                }
                break;

            case magmax:
                block.weapon.addBulletMax(20);
                break;

            case magcd:
                // Cooldown falls by 5 with a floor of 20, e.g. 23 gives 20.
                block.weapon.changeCd -= 5;
                if(block.weapon.changeCd < 20)
                    block.weapon.changeCd = 20;
                break;

            //-----------------------------defense---------------
            case mass:
                block.mass +=5;
                if(block.mass > 100)
                    block.mass = 100;
                break;

            case maxhp:
                // The guard checks before adding, so maxhp can pass 500, e.g. 480 becomes 530.
                if(block.maxhp < 500){
                    block.addMaxHp(50);
                }
                break;

            case speed:
                block.speed += 4;
                if(block.speed > 52)
                    block.speed = 52;
                break;

            case lifesteal:
                // Each lifesteal level costs 2 speed, with no floor here.
                if(block.lifesteal < 16){
                    block. lifesteal++;
                    block.speed -= 2;
                }
                break;

            case crit:
                if(block.critVal < 8){
                    block.critVal++;
                    block.reduceMaxHp(20);
                }
                break;

            case recover:
                if(block.recover < 10){
                    block.recover++;
                }
                break;

        }
    }

    /**
     * Returns the current value over its cap as text, e.g. "7/10" for atk; weapon-grant entries
     * fall through to an empty string.
     */
    public static String getString(Sku sku, GameBlockT block){

        if(sku == Sku.atk){
            return block.weapon.atk+"/10";
        }
        else if(sku == Sku.power){
            return block.weapon.power+"/5";
        }
        else if(sku == Sku.hitmax){
            return block.weapon.hitmax + "/10";
        }
        else if(sku == Sku.attackspeed){
            return block.weapon.reductCd + "/2";
        }
        else if(sku == Sku.force){
            return block.weapon.force + "/150";
        }
        else if(sku == Sku.multi){
            return block.weapon.multi + "/" + block.weapon.multiMax;
        }
        else if(sku == Sku.alivetime){
            return block.weapon.aliveTime + "/5";
        }
        else if(sku == Sku.magmax){
            // No cap is enforced for magazine size, so only the value is shown.
            return block.weapon.bulletMax + "";
        }
        else if(sku == Sku.magcd){
            // The number after the slash is the floor, since changeCd drops toward 20.
            return block.weapon.changeCd + "/20";
        }
        else if(sku == Sku.maxhp){
            // Max HP shows current hp over maxhp, not the upgrade level.
            return block.hp + "/" + block.maxhp;
        }
        else if(sku == Sku.mass){
            return block.mass+"/100";
        }
        else if(sku == Sku.speed){
            return block.speed+"/52";
        }
        else if(sku == Sku.lifesteal){
            return block.lifesteal+"/16";
        }
        else if(sku == Sku.crit){
            return block.critVal+"/8";
        }
        else if(sku == Sku.recover){
            return block.recover+"/10";
        }


        return "";
    }
}
