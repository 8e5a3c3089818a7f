package com.zalvovan.empire.modules.moba.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms open to join.
 */
public class ResMobaRoomList {
    public List<MobaRoomView> rooms = new ArrayList<MobaRoomView>();
}
