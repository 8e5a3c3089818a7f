package com.zalvovan.common.basedb;

/**
 * Base data of the game. The client ships no base data tables and nothing reads any, so init has
 * nothing to load; it may be called any number of times.
 */
public class BasedbService {

    public static void init() {
    }
}
