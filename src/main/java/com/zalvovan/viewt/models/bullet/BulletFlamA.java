/*
 * Invisible pooled carrier built on the base "sphere" node. Its render never calls super.render,
 * so no mesh is drawn; it only moves a shared effect to follow the position. buffType 1 moves the
 * aura, 0 moves aura_green, and any other value moves firelittle one unit above. Effects are
 * repositioned here but never played.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

public class BulletFlamA extends BaseBulletT {

	public static final BulletFlamPool pool=new BulletFlamPool();

	public BulletFlamA(Model model, String nodeId, float x, float y, float z) {
		super(model, nodeId, x, y, z);
	}
	
	@Override
	public void render(ModelBatch modelBatch, Environment environment, float delta) {
		
		if(effected && drawing) {
			if(buffType == 1) {
				// Aura sits two units above the position, floored at 1: y = -3 gives -1, clamped
				// to 1; y = 0.5 gives 2.5.
				float  y=position.y+2.0f;
				if(y<1.0f)y=1.0f;
				ParticleEffekseer aura=EffekUtilA.get().aura;
				aura.transform.setTranslation(position.x,y,position.z);
				// scl multiplies the existing matrix in place, so the scale compounds by 2% per
				// rendered frame, about 1.22x after ten frames.
				aura.transform.scl(1.02f);
				return;
			}
			if(buffType == 0) {
				float  y=position.y+2.0f;
				if(y<1.0f)y=1.0f;
				ParticleEffekseer aura=EffekUtilA.get().aura_green;
				aura.transform.setTranslation(position.x,y,position.z);
				aura.transform.scl(1.02f);
				return;
			}				
			EffekUtilA.get().firelittle.transform.setTranslation(position.x,position.y+1f,position.z);
		}
	}

	public void free() {
		pool.free(this);
	}

	public static BulletFlamA obtain() {
		return pool.obtain();
	}

	public static void free(BulletFlamA flam) {
		pool.free(flam);
	}
	
	public static class BulletFlamPool extends Pool<BulletFlamA>{
		@Override
		protected BulletFlamA newObject() {	
			return new BulletFlamA(BaseModel.get(),"sphere",0,0,0);
		}		
	}
	
}
