/*
 * Pooled blood effect. Each instance wraps a ModelInstance of the blood model, tagged with
 * ShaderType.COLOR, plus an AnimationController for its action. Callers obtain one from the shared
 * pool, set its scale, call fireAction, render it each frame, and free returns it to the pool.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.R;
import com.zalvovan.shader.ShaderType;

import var3d.net.center.VGame;

//鲜血效果
public class Blood implements Pool.Poolable{
	public static final InnerPool pool = new InnerPool();
	public ModelInstance modelInstance;
 	public static final Vector3 tmpV = new Vector3();
 	private final AnimationController animationController;
 	public int scale;
	public Blood(){
 		modelInstance = new ModelInstance(VGame.game.getModel(R.model.blood));
 		modelInstance.userData = ShaderType.COLOR;
 		animationController = new AnimationController(modelInstance);		
 	}
	
	public void setScale(float scale){
	    // Only the diagonal cells are written: x and z take the argument and y is fixed at 2,
	    // while the translation cells are left as they were.
	    modelInstance.transform.val[Matrix4.M00] = scale;
	    modelInstance.transform.val[Matrix4.M11] = 2;
	    modelInstance.transform.val[Matrix4.M22] = scale;
	}
	
	public void fireAction(){
		// Plays the action once at normal speed, blending in over 0.2 seconds, with no listener.
		animationController.animate("Blood|Action", 1, 1, null, 0.2f);
	}
	
	public void render(ModelBatch modelBatch, Environment environment, float delta){
		modelBatch.render(modelInstance, environment);
		// Updated after rendering, so each frame draws the pose left by the previous update.
		animationController.update(delta);
	}
	
	public boolean isVisible(Camera cam){
		modelInstance.transform.getTranslation(tmpV);
		// Tests a sphere of radius 1 around the instance's current translation.
		return cam.frustum.sphereInFrustum(tmpV, 1);
	}
	
	@Override
	public void reset() {//可以但没必要做什么
	}
	
	public void free(){
		pool.free(this);
	}
	
	public static class InnerPool extends Pool<Blood>{
		protected Blood newObject() {
			return new Blood();
		}
	}
	
	/**
	 * Reuses a freed instance when one is pooled, otherwise constructs a new one.
	 */
	public static Blood  obtain(){
		return pool.obtain();
	}

}
