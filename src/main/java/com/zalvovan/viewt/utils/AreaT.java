/*
 * Holds up to 24 unit references for one grid cell, along with a live count, a mid value and a
 * reward slot.
 */
package com.zalvovan.viewt.utils;

import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.reward.RewardT;

public class AreaT {
    public static final int MAX = 24;
    public GameBlockT[] units = new GameBlockT[MAX];
    /**
     * Counts non-null slots; add and remove keep it in step.
     */
    public int size;
    public int mid;
    public RewardT reward;

    public void clear() {
        clearUnits();
        reward = null;
        mid = 0;
    }

    /**
     * Fills the first empty slot; returns false when all 24 are taken.
     */
    public boolean add(GameBlockT unit) {
        if (size >= MAX) {
            return false;
        }
        for (int i = 0; i < MAX; i++) {
            if (units[i] == null) {
                units[i] = unit;
                size++;
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by reference and leaves a gap rather than shifting slots.
     */
    public boolean remove(GameBlockT unit) {
        if (size == 0) {
            return false;
        }
        for (int i = 0; i < MAX; i++) {
            if (units[i] == unit) {
                units[i] = null;
                size--;
                return true;
            }
        }
        return false;
    }

    /**
     * Skips the loop when size is 0, relying on size matching the slots.
     */
    public void clearUnits() {
        if (size == 0) {
            return;
        }
        for (int i = 0; i < MAX; i++) {
            units[i] = null;
        }
        size = 0;
    }

    public boolean isFull() {
        return size == MAX;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public boolean notEmpty() {
        return size > 0;
    }

}
