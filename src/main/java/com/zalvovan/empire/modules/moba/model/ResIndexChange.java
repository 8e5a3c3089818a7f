package com.zalvovan.empire.modules.moba.model;

/**
 * Two seats swapped.
 */
public class ResIndexChange {
    public int index;
    public int toIndex;
}
