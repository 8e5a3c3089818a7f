/*
 * Payload holding the online players; the list starts empty, so a payload without it gives no
 * null.
 */
package com.zalvovan.empire.modules.match.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The other online players.
 */
public class ResOnlinePlayer {
    public List<OnlinePlayerDto> players = new ArrayList<OnlinePlayerDto>();
}
