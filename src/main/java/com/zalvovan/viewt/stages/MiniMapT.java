/*
 * Draws a square minimap in the top-left of a scene2d stage and moves the camera when the square
 * is tapped. World z maps to minimap x and world x to minimap y, one stage unit per world unit. A
 * touch is mapped back the same way, with the configured follow offsets added. The square's y is
 * fixed from the stage height at construction.
 */
package com.zalvovan.viewt.stages;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.constant.CampTypeT;
import com.zalvovan.viewt.models.GameBlockT;

public class MiniMapT {

    public static final float MARGIN_LEFT = 40;
    public static final float MARGIN_TOP = 20;
    private Stage stage;
    private Camera camera;

    private float h;
    /**
     * The minimap is square, and length is its side in stage units: 84.
     */
    private float length = 64 + 20;

    public float x = MARGIN_LEFT;
    public float y;

    private Vector2 v2 = new Vector2();

    public MiniMapT(Stage stage, Camera camera) {
        this.stage = stage;
        this.camera = camera;

        this.h = stage.getHeight();
        // Example: on a 480-high stage y = 480 - 84 - 20 = 376, so the square spans 376 to 460.
        y = h - length - MARGIN_TOP;
    }

    public boolean touchDown(int screenX, int screenY) {
        if (camera == null) return false;
        return touchDownTeam1(screenX, screenY);
    }

    private boolean touchDownTeam1(int screenX, int screenY) {
        v2.set(screenX, screenY);
        // Screen y grows downward and stage y grows upward, so touches are converted before the
        // bounds test.
        stage.screenToStageCoordinates(v2);
        float x = v2.x;
        float y = v2.y;
        if (x > this.x && x < this.x + length && y > this.y && y < this.y + length) {
            float nh = stage.getHeight();
            float newY = (nh - y);
            float newZ = x - MARGIN_LEFT;
            // cy works out to the touch's height above the square's bottom edge, provided the
            // stage height has not changed since construction. The camera keeps its own height and
            // moves to that world x and z.
            float cy = (length - newY) + MARGIN_TOP;
            float cx = Config.followOffsetX + cy;
            float cz = Config.followOffsetZ + newZ;
            camera.up.set(Vector3.Y);
            camera.position.set(cx, camera.position.y, cz);
            camera.update();
            return true;
        }
        return false;
    }

    public void render(ShapeRenderer shapeRenderer, Array<GameBlockT> maps) {
        int size = maps.size;
        // Entries are drawn in reverse order, so earlier entries in maps are painted over later
        // ones.
        for (int i = size -1; i >=0; i--) {
            // Dots are 3 units wide for units and 4 for neutral objects. The player's own block is
            // tested first, so it stays white whatever its camp. Neutral entries with mid below 1
            // are not drawn.
            float size2 = 3;
            GameBlockT geo = maps.get(i);
            if (!geo.alive) continue;
            if (geo.isMy) {
                shapeRenderer.setColor(Color.WHITE);
            } else if (geo.camp == CampTypeT.my) {
                shapeRenderer.setColor(Color.GREEN);
            } else if (geo.camp == CampTypeT.enemy) {
                shapeRenderer.setColor(Color.RED);
            } else {
                size2 = 4;
                if (geo.mid == 1) {
                    shapeRenderer.setColor(Color.GRAY);
                } else if (geo.mid >= 2) {
                    shapeRenderer.setColor(Color.LIGHT_GRAY);
                } else continue;
            }
            shapeRenderer.rect(x + geo.position.z, y + geo.position.x, size2, size2);
        }
    }
}
