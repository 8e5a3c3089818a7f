package com.zalvovan.empire.modules.rts.model;

/**
 * Loading progress of one seat.
 */
public class ResLoading {
    public int index;
    public int percent;
}
