/*
 * Plain scene object whose empty onModelFinish override leaves its position untouched when the
 * model finishes.
 */
package com.zalvovan.viewt.models.natural;

import com.badlogic.gdx.graphics.g3d.Model;
import com.zalvovan.viewt.models.GameObjectT;

public class Plane extends GameObjectT{
	public Plane(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	@Override
	public void onModelFinish() {
	}
}
