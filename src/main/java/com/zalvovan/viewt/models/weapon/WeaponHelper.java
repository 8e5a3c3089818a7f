/*
 * Shows exactly one weapon mesh on a game block. Each weapon type is looked up as a node named
 * after its enum constant. refresh enables the node whose ordinal equals the block's weapon type
 * and disables every other node.
 */
package com.zalvovan.viewt.models.weapon;

import com.badlogic.gdx.graphics.g3d.model.Node;
import com.zalvovan.empire.modules.weapon.model.WeaponType;
import com.zalvovan.viewt.models.GameBlockT;

public class WeaponHelper {

    public static void setVisiblie(GameBlockT gameBlockT, WeaponType weaponType, boolean visiblie) {
        Node node = gameBlockT.getNode(weaponType.name());
        if (node != null) {
            // Only the first part of the node is toggled. A type with no node of that name is
            // skipped silently.
            node.parts.get(0).enabled = visiblie;
        }
    }

    public static void refresh(GameBlockT gameBlockT) {
        for (WeaponType type : WeaponType.values()) {
            if (type.ordinal() == gameBlockT.weapon.type) {
                setVisiblie(gameBlockT, type, true);
            } else {
                setVisiblie(gameBlockT, type, false);
            }
        }
    }
}
