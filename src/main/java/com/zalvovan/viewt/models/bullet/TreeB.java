/*
 * Pooled projectile that spins twice as fast as Stone and, when it passes through something while
 * effects are on and it is visible, plays an explosion sound and a small boom effect at its
 * position. New pool objects use the class-level model and are tagged ShaderType.UNIT.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;
import com.zalvovan.viewt.effekseer.EffekUtilA;

import var3d.net.center.VGame;

public class TreeB extends BaseBulletT {
	public static final InnerPool pool = new InnerPool();
	public static final Model model = VGame.game.getModel(R.model.treeb);
	
	public TreeB(Model model, float x, float y, float z) {
		super(model, x, y, z);
	}
	
	@Override
	public void render(ModelBatch modelBatch,Environment env, float delta) {
		super.render(modelBatch, env, delta);
		// Yaw rises by 4 each rendered frame and wraps once it passes 120: 116, 120, then 124
		// resets to 0.
		yaw+=4;
		if(yaw>120)yaw=0;
		setYaw(yaw);
	}
	
	@Override
	public void onThrough(boolean block){
		if(effected&&drawing){
			VGame.game.playSound("audio/explode/explode.mp3", position);
			ParticleEffekseer eff=EffekUtilA.get().boomsmall;
			eff.transform.setTranslation(position);
			eff.play();
		}
	}

	@Override
	public void free() {
		free(this);
	}

	public static class InnerPool extends Pool<TreeB>{
		@Override
		protected TreeB newObject() {
			TreeB tree=new TreeB(model,0,0,0);
			tree.userData=ShaderType.UNIT;
			return tree;
		}
	}
	
	public static TreeB obtain(){
		return pool.obtain();
	}
	
	public static void free(TreeB tree){
		pool.free(tree);
	}
}
