/*
 * Carries, places and throws blocks for a unit. lift spawns a Lift bullet along the unit's facing,
 * and onLiftSuccess shows the carried block's model node. addBase drops the block onto the grid
 * cell ahead, while throwx launches it as a projectile. liftMid names the carried kind (-3 tree, 1
 * brick, 2 iron) and 0 means nothing is carried. Both addBase, on success, and throwx hide the
 * node and reset liftMid to 0.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.bullet.BrickB;
import com.zalvovan.viewt.models.bullet.IronB;
import com.zalvovan.viewt.models.bullet.Lift;
import com.zalvovan.viewt.models.bullet.TreeB;
import com.zalvovan.viewt.stages.astar.AStar;

import var3d.net.center.VGame;

public class LiftHelper {
    /**
     * Hides all three carry nodes whatever liftMid currently holds.
     */
    public static void clear(GameBlockT gameBlockT) {
        setLiftVisible(gameBlockT, -3, false);
        setLiftVisible(gameBlockT, 1, false);
        setLiftVisible(gameBlockT, 2, false);
    }


    public static void lift(GameBlockT gameBlockT) {
        Lift lift = Lift.obtain();
        lift.owner = gameBlockT;
        lift.setPosition(gameBlockT.position.x, gameBlockT.position.y, gameBlockT.position.z);
        lift.camp = gameBlockT.camp;
        lift.aliveTime = 2;
        lift.dir.set(gameBlockT.characterDir);
        gameBlockT.stageGame.bullets.add(lift);
    }


    public static void setLiftVisible(GameBlockT gameBlockT, int liftMid, boolean visible) {
        // 0 means nothing is carried. Any other value outside -3, 1 and 2 leaves node null and
        // also does nothing.
        if (liftMid == 0) {
            return;
        }
        Node node = null;
        // -3: tree, 1: brick, 2: iron
        if (liftMid == -3) {
            node = gameBlockT.getNode("tree");
        } else if (liftMid == 1) {
            node = gameBlockT.getNode("brick");
        } else if (liftMid == 2) {
            node = gameBlockT.getNode("iron");
        }
        if (node != null) {
            // Only the node's first part is toggled.
            node.parts.get(0).enabled = visible;
        }
    }

    public static void onLiftSuccess(GameBlockT gameBlockT, int liftMid) {
        setLiftVisible(gameBlockT, liftMid, true);
        // The drop sound plays only for a tree, and only when the unit is effected and drawn.
        if (gameBlockT.effected) {
            if (gameBlockT.drawing) {
                if (liftMid == -3) {
                    VGame.game.playSound("audio/treedrop.mp3", gameBlockT.position, false);
                }
            }
        }
    }


    public static void addBase(GameBlockT c) {
        // The target point is the unit's translation plus characterDir scaled by 400 in fixed
        // math.
        c.transform.getTranslation(GameObjectT.tmpV);
        GameObjectT.tmpDir.set(c.characterDir);
        FixedMath.scl(GameObjectT.tmpDir, 400);
        FixedMath.add(GameObjectT.tmpV, GameObjectT.tmpDir);
        int x = (int) GameObjectT.tmpV.x;
        int y = (int) GameObjectT.tmpV.z;
        // Negatives are rejected before dividing, because int division truncates toward zero.
        // Without this, x = -3 would become cell 0.
        if (x < 0 || y < 0) {
            return;
        }
        // Each cell spans 4 world units; for example x = 57 gives cell 14.
        x /= 4;
        y /= 4;
        // The grid holds cells 0 to 20 on each axis.
        if (x >= 21 || y >= 21) {
            return;
        }

        // If the block can't be created, the unit keeps carrying it and liftMid is unchanged.
        if (c.stageGame.createBlocks(x, y, 0, c.liftMid) == null) return;
        setLiftVisible(c, c.liftMid, false);
        // The map cell records the block kind, and AStar.path_map is cleared once the map has
        // changed.
        c.stageGame.maps[x][y] = c.liftMid;
        AStar.path_map.clear();
        c.liftMid = 0;
    }


    /**
     * Brick and iron share the same stats. A tree flies at half their speed but lives almost twice
     * as long.
     */
    public static void throwx(GameBlockT c) {
        setLiftVisible(c, c.liftMid, false);
        if (c.liftMid == 1) {
            BrickB brickB = BrickB.obtain();
            brickB.owner = c;
            brickB.setPosition(c.position.x, 1, c.position.z);
            brickB.camp = c.camp;
            brickB.atk = c.atk + 40;
            brickB.aliveTime = 32;
            brickB.speed = 200;
            brickB.power = c.power;
            brickB.aoe = true;
            brickB.dir.set(c.characterDir);
            c.stageGame.bullets.add(brickB);
        } else if (c.liftMid == 2) {
            IronB ironB = IronB.obtain();
            ironB.owner = c;
            ironB.setPosition(c.position.x, 1, c.position.z);
            ironB.camp = c.camp;
            ironB.atk = c.atk + 40;
            ironB.aliveTime = 32;
            ironB.speed = 200;
            ironB.power = c.power;
            ironB.aoe = true;
            ironB.dir.set(c.characterDir);
            c.stageGame.bullets.add(ironB);
        }
        // The liftMid values are distinct, so at most one of these branches spawns a bullet.
        if (c.liftMid == -3) {
            TreeB treeB = TreeB.obtain();
            treeB.owner = c;
            treeB.setPosition(c.position.x, 1, c.position.z);
            treeB.camp = c.camp;
            treeB.atk = c.atk + 40;
            treeB.aliveTime = 62;
            treeB.speed = 100;
            treeB.power = c.power;
            treeB.aoe = true;
            treeB.dir.set(c.characterDir);
            c.stageGame.bullets.add(treeB);
        }

        // liftMid is reset and the kick sound plays even when liftMid was already 0.
        c.liftMid = 0;
        if (c.effected && c.drawing) {
            VGame.game.playSound("audio/wulin/roundkick.mp3", c.position);
        }
    }
}
