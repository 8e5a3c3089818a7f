package com.zalvovan.empire.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Game-wide rules.
 */
public class CommonRule {

    /**
     * True when the daily reset (local midnight) has passed since the given time, i.e. the time
     * lies before the start of today, so a new daily reward is due.
     */
    public static boolean isBeforeLastReset(Date time) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return time.getTime() < midnight.getTimeInMillis();
    }
}
