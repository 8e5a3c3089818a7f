/*
 * Byte codes for input commands, used as skill ids; FOUR through ONE form the contiguous range
 * -104 to -101.
 */
package com.zalvovan.viewt.models;

public interface KeysT {
    byte FOUR = -104;
    byte THREE = -103;
    byte TWO = -102;
    byte ONE = -101;
    byte SPACE = -100;
    byte FIRE_STOP = -99;
    byte AUTO_DIR = -105;
    byte VIEW_CHANGE = 124;
    byte RIGHT = 123;
    byte LEFT = 122;
    byte STOP = 121;
    byte NONE = Byte.MAX_VALUE;
}
