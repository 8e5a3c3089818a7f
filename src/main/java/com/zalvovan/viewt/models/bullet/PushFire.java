/*
 * A flame-spray projectile that draws nothing itself. Instead it plays a fire particle each time
 * its aliveCount changes to a value above 3. buffType 0 selects the green effect and any other
 * value the small one.
 */
package com.zalvovan.viewt.models.bullet;

import br.com.johnathan.gdx.effekseer.api.ParticleEffekseer;

import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.effekseer.EffekUtilA;
import com.zalvovan.viewt.models.BaseModel;

/**
 * 喷火
 *
 */
public class PushFire extends BaseBulletT {

    public static final InnerPool pool = new InnerPool();
    /**
     * Last aliveCount seen by render, so the effect fires once per change rather than every frame.
     */
    private int vcount;

    public PushFire(Model model, String name, float px, float py, float pz) {
        super(model, name, px, py, pz);
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public void render(ModelBatch batch, Environment environment, float delta) {
        // Example: aliveCount going from 3 to 4 sets vcount to 4 and plays once; later frames at 4
        // play nothing; a change back to 3 only updates vcount.
        if(vcount != aliveCount){
            vcount = aliveCount;
            if(vcount > 3){
                ParticleEffekseer effect;
                if(buffType == 0) {
                    effect = EffekUtilA.get().firegreen;
                }else {
                    effect = EffekUtilA.get().firelittle;
                }
                effect.transform.setTranslation(position.x, position.y, position.z);
                effect.play();
            }
        }
    }

    public static PushFire obtain() {
        return pool.obtain();
    }

    public static void free(PushFire fire) {
        pool.free(fire);
    }

    public static class InnerPool extends Pool<PushFire> {

        @Override
        protected PushFire newObject() {
            return new PushFire(BaseModel.get(), "sphere", 0, 0, 0);
        }

    }


}
