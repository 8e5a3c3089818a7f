/*
 * Shared 3D environment with one directional shadow light whose depth map is drawn through a
 * separate depth-only batch. Shadows are drawn either in one call with render(cam, items), or as
 * begin(cam), any number of render(item), then end(). Only begin() moves the light's center to
 * follow the camera; render(cam, items) reuses the last center.
 */
package com.zalvovan.viewt.stages.base;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewt.models.GameObjectT;

public class BaseEnvironmentT extends Environment {

    public static BaseEnvironmentT inst = new BaseEnvironmentT();

    public static BaseEnvironmentT get() {
        return inst;
    }

    public Vector3 center = new Vector3(40, -5, 40);
    public DirectionalShadowLight shadowLight;
    public ModelBatch shadowBatch;

    public BaseEnvironmentT() {
        init();
    }

    public void init() {
        // 4096x4096 depth map covering a 110x110 area, depth range 1 to 300.
        shadowLight = new DirectionalShadowLight(4096, 4096, 110, 110, 1, 300);
        shadowLight.set(0.6f, 0.6f, 0.6f, 0.5f, -0.5f, 0.9f);
        add(shadowLight);
        // Making this light the environment's shadow map lets shaders using this environment
        // sample its depth.
        shadowMap = shadowLight;
        shadowBatch = new ModelBatch(new DepthShaderProvider());
    }

    public void render(Camera cam, Array<GameObjectT> items) {
        shadowLight.begin(center, cam.direction);
        shadowBatch.begin(shadowLight.getCamera());
        for (int i = items.size - 1; i >= 0; i--) {
            GameObjectT item = items.get(i);
            shadowBatch.render(item);
        }
        shadowBatch.end();
        shadowLight.end();
    }

    public void begin(Camera cam) {
        // Keeps the shadow area around the view. For example, camera at (10, 70, 20) gives center
        // (28, 0, 24).
        center.set(cam.position.x + 18, 0, cam.position.z + 4);
        shadowLight.begin(center, cam.direction);
        shadowBatch.begin(shadowLight.getCamera());
    }

    public void render(GameObjectT item) {
        shadowBatch.render(item);
    }

    /**
     * Must follow begin(); it closes the batch before the light, the reverse of how they were
     * opened.
     */
    public void end() {
        shadowBatch.end();
        shadowLight.end();
    }

    public void dispose() {
        shadowLight.dispose();
        shadowBatch.dispose();
    }
}
