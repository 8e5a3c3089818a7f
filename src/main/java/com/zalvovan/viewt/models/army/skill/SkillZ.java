/*
 * Pooled timing record for one skill. culcCdEndFrameId stamps a cast's start frame and derives
 * from it the frame where the pre-cast window ends and the frame where the cooldown ends. The
 * query methods compare a given frame id against those stamps. obtain and free go through one
 * static pool, and reset restores the field defaults so a reused skill matches a new one.
 */
package com.zalvovan.viewt.models.army.skill;

import com.badlogic.gdx.utils.Pool;

/**
 * 技能
 *
 */
public class SkillZ implements Pool.Poolable {

    private static final SkillPool pool = new SkillPool();
    public int id;
    public int level;
    public boolean isShoot = true; //是否出手
    public int cd; //cd
    public int cdEndFrameId; //CD冷却结束 时间点

    public int beforeCd; //稳定瞄准的时间  出手 前
    public int beforeCdEndFrameId = -1; //beforeCd结束时间点（稳定瞄准结束）

    public int beforeCdStartFrameId = -1; //技能释放 开始时间点

    public boolean isLift; //举起状态

    public void culcCdEndFrameId(int startFrameId) {
        beforeCdStartFrameId = startFrameId;
        // Example: start 100, cd 25 and beforeCd 6 give cdEndFrameId 125 and beforeCdEndFrameId
        // 106.
        cdEndFrameId = startFrameId + cd;
        beforeCdEndFrameId = startFrameId + beforeCd;
    }

    public boolean isCdEnd(int frameId) {
        return frameId >= cdEndFrameId;
    }

    public boolean isBeforeCdEndPoint(int frameId) {
        // Exact equality means this is true on one frame only, so a frame id that is skipped
        // misses the point.
        return frameId == beforeCdEndFrameId;
    }

    public boolean isBeforeCding(int frameId) {
        // Inclusive, and also true for every frame before the cast started.
        return frameId <= beforeCdEndFrameId;
    }

    @Override
    public void reset() {
        id = 0;
        level = 0;
        isShoot = true;
        cd = 0;
        cdEndFrameId = 0;
        beforeCd = 0;
        // -1 matches the field initializers, so a pooled skill looks the same as a freshly built
        // one.
        beforeCdEndFrameId = -1;
        beforeCdStartFrameId = -1;
        isLift = false;
    }

    public void free() {
        pool.free(this);
    }

    public static SkillZ obtain() {
        return pool.obtain();
    }

    public static void free(SkillZ o) {
        pool.free(o);
    }

    private static class SkillPool extends Pool<SkillZ> {
        @Override
        protected SkillZ newObject() {
            return new SkillZ();
        }
    }

}
