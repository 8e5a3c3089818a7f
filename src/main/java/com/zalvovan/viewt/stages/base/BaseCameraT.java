/*
 * Keeps one shared perspective camera for the 3D view, built lazily on the first get() with a
 * fixed field of view, pose and clip range; reset() restores a preset view without creating a
 * camera.
 */
package com.zalvovan.viewt.stages.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;

public class BaseCameraT {

    private static PerspectiveCamera camera;

    public static PerspectiveCamera get() {
        // The first get() builds the camera, so the graphics size must already be known.
        if (null == camera)
            init();
        return camera;
    }

    public static void init() {
        camera = new PerspectiveCamera(17, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(-40, 70, -20);
        camera.direction.set(0.6f, -0.6f, 0.4f);
        camera.near = 2f;
        camera.far = 160f;
        camera.update();
    }

    public static void reset() {
        // Before any init() there is nothing to reset, and near keeps its current value.
        if (null == camera) return;
        camera.fieldOfView = 17;
        camera.position.set(-10, 70, 0);
        camera.direction.set(0.6f, -0.6f, 0.4f);
        camera.far = 160f;
        camera.update();
    }
}
