/*
 * Experience pickup labelled with a +32 bonus; it renders through the parent, then rotates by
 * bumping yaw one step per frame.
 */
package com.zalvovan.viewt.models.reward;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.zalvovan.R;

public class RewardExp3 extends RewardT {

    public static final String CENTENT = R.strings.exp + " + 32";
    public RewardExp3(Model model, float x, float y, float z) {
        super(model, x, y, z);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        super.render(batch, environment, delta);
        yaw+=1;
        // At 121 yaw resets to 0, closing the spin cycle before setYaw applies it.
        if(yaw>120)
            yaw=0;
        setYaw(yaw);
    }

    @Override
    public String getCentent() {
        return CENTENT;
    }
}
