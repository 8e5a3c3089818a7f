package com.zalvovan.common.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared timer pool for the game's periodic and background tasks. Three daemon threads, so one
 * task that sleeps does not stall the frame and registration ticks.
 */
public class ExecutorHelper {
    public static final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(3, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "game-timer-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });
}
