/*
 * Base collectible placed in an area cell; subclasses supply their label text, and it can unlink
 * itself from its cell.
 */
package com.zalvovan.viewt.models.reward;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;
import com.zalvovan.viewt.utils.AoiCheckT;

public class RewardT extends GameObjectT {

    public RewardT(Model model, String id, float x, float y, float z) {
        super(model, id, x, y, z);
    }
    public RewardT(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    public void removeFromArea(){
        // Nulls the reward slot of the area found by i and j.
        AoiCheckT.getArea(i, j).reward = null;
    }

    public String getCentent() {
        return "";
    }
}
