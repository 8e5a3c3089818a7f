/*
 * The pooled base for every bullet: a ModelInstance whose translation is mirrored in position.
 * Each fixed tick, fixedUpdate moves it along dir scaled by speed. Once aliveCount reaches
 * startCheck it also scans the 4-unit grid cell under it for enemy units, and it expires after
 * aliveTime ticks. Every scan that hits something costs one power and calls onThrough. When power
 * reaches 0 the bullet dies and onCollision runs. Subclasses vary only render, onThrough,
 * onCollision and free. reset() restores field defaults for pool reuse, but leaves position,
 * scale, radius and userData as they were.
 */
package com.zalvovan.viewt.models.bullet;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.fixedmath.FixedMath;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.utils.AoiCheckT;
import com.zalvovan.viewt.utils.AreaT;

/**
 * 用于子弹的类
 */

public class BaseBulletT extends ModelInstance implements Pool.Poolable {
    public final Vector3 position = new Vector3();
    /**
     * Sphere radius for the camera frustum test in isVisible. scale() rederives it.
     */
    public float radius = 0.5f;
    public float scale = 1f;
    public boolean alive = true, visible = true;
    /**
     * Units with this same camp value are skipped by every scan.
     */
    public int camp;
    public int atk, speed = 60, yaw;
    public int aliveCount, startCheck;//启动检测的计数
    /**
     * aliveTime is the tick budget before overOnNothing. hitmax caps how many units one point scan
     * hits. power is how many hitting scans the bullet survives.
     */
    public int aliveTime = 16, hitmax = 1, force, power = 1;
    public int buffType = -1, buffValue;
    public boolean aoe, isMustAoe;//aoe为true时会检测周边3X3范围
    /**
     * Receives setHitwall and lifesteal. A scan that hits with checkHitWall true reads
     * owner.lifesteal directly, so owner must then be set.
     */
    public GameBlockT owner;
    public boolean checkHitWall = true, isCrit;
    public final Vector3 dir = new Vector3();//移动方向

    /**
     * Subclasses play their effects only when both are true. fixedUpdate overwrites effected each
     * tick, while drawing is only cleared here.
     */
    public boolean drawing, effected = true;

    public BaseBulletT(Model model, float x, float y, float z) {
        super(model);
        setPosition(x, y, z);
    }

    public BaseBulletT(Model model, float x, float y, float z, String[] innerNode) {
        super(model, innerNode);
        setPosition(x, y, z);
    }

    public BaseBulletT(Model model, String bulletName, float x, float y, float z) {
        super(model, bulletName);
        setPosition(x, y, z);
    }

    @Override
    public void reset() {
        alive = visible = true;
        effected = true;
        camp = atk = aliveCount = 0;
        speed = 60;
        yaw = startCheck = 0;
        aliveTime = 16;
        hitmax = 1;
        force = 0;
        power = 1;
        buffType = -1;
        buffValue = 0;
        aoe = isMustAoe = false;
        owner = null;
        checkHitWall = true;
        isCrit = false;
        dir.set(0, 0, 0);

        drawing = false;
    }

    //飞翔中的子弹的外观（这里不一定是模型）
    public void render(ModelBatch batch, Environment environment, float delta) {
        // aliveCount is still 0 to 2 during the first three updates, so the model first shows
        // after the third fixedUpdate.
        if (aliveCount > 2) batch.render(this, environment);
    }

    public void setPosition(Vector3 p) {
        setPosition(p.x, p.y, p.z);
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
        // The transform translation is kept equal to position because the scan and getX/getZ read
        // the matrix, not the field.
        transform.setTranslation(position);
    }


    //各个子弹应该有不同的效果
    public void onCollision(int idx) {
        visible = false;
    }

    public void onThrough(boolean isMech) {
    }

    public void fixedUpdate(int idx, boolean isChange) {
        // Reloads position from the transform first, so a translation written straight into
        // transform is honoured.
        transform.getTranslation(position);
        this.effected = isChange;
        if (speed > 0) {
            // The static scratch vector is scaled and added, leaving dir unchanged for the next
            // tick.
            walkDirection.set(dir);
            FixedMath.scl(walkDirection, speed);
            FixedMath.add(position, walkDirection);
            setPosition(position);
        }
        // The scan runs before aliveCount++, so the default startCheck 0 scans on the very first
        // tick.
        if (aliveCount >= startCheck) scanx(idx);
        aliveCount++;
        // With aliveTime 16 the bullet expires during the 17th call, when aliveCount becomes 17,
        // unless the scan has already ended it.
        if (alive && aliveCount > aliveTime) {
            overOnNothing();
        }
    }

    public void overOnNothing() {
        alive = false;
        visible = false;
        // Ending without a hit still notifies the owner, unless checkHitWall is off.
        if (checkHitWall && owner != null) owner.setHitwall();
    }

    public void scanx(int idx) {
        // The casts truncate world coordinates toward zero before the grid division.
        int x = (int) getX();
        int z = (int) getZ();
        if (x < 0 || z < 0) {
            alive = false;
            visible = false;
            if (checkHitWall && owner != null) owner.setHitwall();
            return;
        }
        // Cells are 4 units wide and indices 0 to 20 are valid. For example x 37.9 gives 37 and
        // cell 9, while x 84 gives cell 21 and ends the bullet.
        int a = x / 4;
        int b = z / 4;
        if (a >= 21 || b >= 21) {
            alive = false;
            visible = false;
            if (checkHitWall && owner != null) owner.setHitwall();
            return;
        }
        // In area mode the centre cell is hit first. If it held a target, or isMustAoe forces it,
        // the eight neighbours are hit too. The whole burst costs one power and is voiced as
        // non-mechanical.
        if (aoe) {
            if (findArea(idx, a, b) || isMustAoe) {
                aoeDo(idx, a, b);
                power--;
                onThrough(false);
                checkLifeSteal();
                if (power <= 0) {
                    alive = false;
                    onCollision(idx);
                }
            }
        } else {
            // Point mode looks only at the single cell under the bullet.
            pointDo(idx, AoiCheckT.getArea(a, b));
        }
    }

    private void pointDo(int idx, AreaT area) {
        int xcount = 0;
        boolean isMech = false;
        // Scans the cell's slots in order, skipping empty, dead or same-camp units and units with
        // buffs[3] set.
        for (int i = 0; i < AreaT.MAX; i++) {
            GameBlockT entity = area.units[i];
            if (entity == null || !entity.alive || entity.camp == camp) continue;
            if (entity.buffs[3] != 0) continue;//隐身的单位打不到
            entity.onBulletCollision(this, idx);
            xcount++;
            // Overwritten on each hit, so only the last unit struck decides the sound and the
            // lifesteal check.
            isMech = entity.isMech;
            if (checkHitWall && owner != null && entity.mid >= 2) {
                owner.setHitwall();
            }
            // With the default hitmax 1, only the first eligible unit in slot order is hit.
            if (xcount >= hitmax) break;

        }
        if (xcount > 0) {
            // One power per scan however many units were hit. With power 2 and hitmax 3, the
            // second hitting scan ends the bullet.
            power--;
            onThrough(isMech);
            if (!isMech) {
                // No lifesteal when the last unit hit was mechanical.
                checkLifeSteal();
            }
            if (power <= 0) {
                alive = false;
                onCollision(idx);
            }
        }
    }

    private void checkLifeSteal() {
        if (checkHitWall && owner.lifesteal > 0) {
            // Heals the owner by its lifesteal once per hitting scan, not once per unit.
            owner.addHp(owner.lifesteal);
        }
    }

    private void aoeDo(int idx, int a, int b) {
        // The eight cells around (a, b). The centre is left out because scanx has already run
        // findArea on it.
        int c = a - 1;
        int d = a + 1;
        int e = b - 1;
        int f = b + 1;
        findArea(idx, c, e);
        findArea(idx, a, e);
        findArea(idx, d, e);
        findArea(idx, c, b);
        findArea(idx, d, b);
        findArea(idx, c, f);
        findArea(idx, a, f);
        findArea(idx, d, f);
    }

    private boolean findArea(int idx, int a, int b) {
        // Neighbour cells outside the grid are skipped, which matters when the bullet sits in an
        // edge cell.
        if (!AoiCheckT.isOkPoint(a, b)) return false;
        AreaT area = AoiCheckT.getArea(a, b);
        if (area != null && area.notEmpty()) {
            boolean ret = false;
            // Unlike pointDo there is no hitmax cap here: every eligible unit in the cell is hit.
            for (int i = 0; i < AreaT.MAX; i++) {
                GameBlockT entity = area.units[i];
                if (entity == null || !entity.alive || entity.camp == camp) continue;
                if (entity.buffs[3] != 0) continue;//隐身的单位打不到
                entity.onBulletCollision(this, idx);
                ret = true;
            }
            return ret;
        }
        return false;
    }


    //设置朝向
    public void setYaw(int yaw) {
        this.yaw = yaw;
        // Keeps the field and the transform rotation in step. Spinning subclasses call this each
        // render.
        FixedMath.setYaw(this.transform, yaw);
    }

    public void setPositionAndYaw(float x, float y, float z, int yaw) {
        setPosition(x, y, z);
        setYaw(yaw);
    }

    public float getX() {
        // Reads the translation straight from the matrix's last column, so it matches setPosition
        // and fixedUpdate.
        return transform.val[Matrix4.M03];
    }

    public float getY() {
        return transform.val[Matrix4.M13];
    }

    public float getZ() {
        return transform.val[Matrix4.M23];
    }


    public boolean isVisible(Camera cam) {
        return cam.frustum.sphereInFrustum(position, radius);
    }

    /**
     * radius is set from the 0.5 of a new bullet, so repeated calls do not compound. s 2 gives
     * 1.0, and s 0.3 uses 0.7 to give 0.35.
     */
    public void scale(float s) {
        // Every node gets the same uniform scale, and the transforms are recomputed so the new
        // scale shows.
        for (Node node : nodes) {
            node.scale.set(s, s, s);
        }
        calculateTransforms();
        this.scale = s;
        float r = s < 0.5 ? 0.7f : s;
        radius = 0.5f * r;
    }

    /**
     * Empty here. Each subclass returns itself to its own pool, so only subclass instances are
     * recycled.
     */
    public void free() {

    }

    /**
     * One scratch vector shared by all bullets, so fixedUpdate moves without allocating.
     */
    public static final Vector3 walkDirection = new Vector3();

}
