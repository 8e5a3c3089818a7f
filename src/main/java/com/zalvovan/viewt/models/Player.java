/*
 * Links a player to the GameBlockT unit serving as its hero.
 */
package com.zalvovan.viewt.models;

public class Player {

    public GameBlockT hero;

}
