/*
 * Builds the reward for a type id at grid indices, choosing the class and model by id, then
 * tagging it with the unit shader type and its id before onModelFinish.
 */
package com.zalvovan.viewt.models.reward;

import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;

import var3d.net.center.VGame;

public class RewardTFatory {

    public static RewardT create(int i, int j, int k, int mId){

        VGame game = VGame.game;
        RewardT gameObject = null;
        // x and z are offset by 2 while j is used as-is, e.g. i=3, k=5 gives x=5, z=7.
        float pos_x = i + 2;
        float pos_z = k + 2;

        if(mId == RewardTypeT.exp1){
            gameObject = new RewardExp1(game.getModel(R.model.exp_green), pos_x, j, pos_z);
        }
        else if(mId == RewardTypeT.exp2){
            gameObject = new RewardExp2(game.getModel(R.model.exp_blue), pos_x, j, pos_z);
        }
        else if(mId == RewardTypeT.exp3){
            gameObject = new RewardExp3(game.getModel(R.model.exp_pink), pos_x, j, pos_z);
        }

        gameObject.userData = ShaderType.UNIT;
        gameObject.mid = mId;
        gameObject.onModelFinish();
        return gameObject;
    }


}
