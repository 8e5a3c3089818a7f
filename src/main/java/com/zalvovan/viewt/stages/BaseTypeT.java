/*
 * Integer codes for map tile kinds, held as interface constants.
 */
package com.zalvovan.viewt.stages;

public interface BaseTypeT {

    int Tile = 0;
    int Wall = -1;
    int Grass = -4;
    int Garden = -7;

    int Water = 5;
    int Net = 8;
}
