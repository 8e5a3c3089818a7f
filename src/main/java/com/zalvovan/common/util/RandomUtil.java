/*
 * Draws uniform random ints from each calling thread's own generator, so threads share no lock.
 */
package com.zalvovan.common.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers.
 */
public class RandomUtil {
    /**
     * Uniform over [0, bound).
     */
    public static int nextInt(int bound) {
        return ThreadLocalRandom.current().nextInt(bound);
    }
}
