/*
 * Pooled shadow model drawn under a unit. Each instance is built from BaseModel's "shadow" node
 * and tagged for the shadow shader. setScale stretches the shadow, update positions it, and free
 * and obtain recycle it through the shared pool.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.shader.ShaderType;

/**
 * 模型的阴影
 */
public class Shadow implements Pool.Poolable{
    public static final ShadowPool pool = new ShadowPool();
    public float y = 1;
    public ModelInstance modelInstance;
    public int scale;

    public Shadow() {
        modelInstance = new ModelInstance(BaseModel.get(), "shadow");
        modelInstance.userData = ShaderType.SHADOW;
    }

    public void setScale(float v) {
        modelInstance.transform.val[Matrix4.M00] = v;
        // The Y scale is fixed at 2 whatever v is passed.
        modelInstance.transform.val[Matrix4.M11] = 2;
        modelInstance.transform.val[Matrix4.M22] = v;
    }

    public void update(Vector3 position) {
        // This overload ignores position.y and pins the shadow at height 0.1.
        update(position.x, 0.1f, position.z);
    }

    /**
     * 自定义阴影的y值
     */
    public void update(float x, float y, float z) {
        modelInstance.transform.setTranslation(x, y, z);
    }

    @Override
    public void reset() {
        // Only y is restored, so a recycled shadow keeps its last transform and scale.
        y = 1;
    }

    public void free() {
        pool.free(this);
    }

    public static Shadow obtain() {
        return pool.obtain();
    }

    public static class ShadowPool extends Pool<Shadow> {
        @Override
        protected Shadow newObject() {
            return new Shadow();
        }
    }
}
