/*
 * A time 25 hours ago counts as before the last reset, while the current time does not.
 */
package com.zalvovan.empire.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

public class CommonRuleTest {

    @Test
    public void resetIsDueOnlyAfterMidnight() {
        assertTrue(CommonRule.isBeforeLastReset(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L)));
        assertFalse(CommonRule.isBeforeLastReset(new Date()));
    }
}
