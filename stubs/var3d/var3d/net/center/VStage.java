// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * A screen of the game. VGame makes one per class and keeps it: the first entry calls init(),
 * every later one reStart(); then show() and start(). The world is WIDTH x HEIGHT, fitted to the
 * window.
 */
public abstract class VStage extends com.badlogic.gdx.scenes.scene2d.Stage {

	public VGame game;

	public VStage(VGame game) {
		super(new FitViewport(game.WIDTH, game.HEIGHT));
		this.game = game;
	}

	/** The flag is accepted for the callers that pass one; it changes nothing. */
	public VStage(VGame game, boolean flag) {
		this(game);
	}

	/** Builds the stage, on the first entry. */
	public abstract void init();

	/** Called after show() on every entry. */
	public abstract void start();

	/** Called on every entry, after init() or reStart(). */
	public abstract void show();

	/** Refreshes the kept stage, on every entry after the first. */
	public abstract void reStart();

	public abstract void resume();

	public abstract void pause();

	/** The BACK (or ESCAPE) key, when no dialog is closed by it. */
	public abstract void back();

	public abstract void changing(float delta, float progress);

	/** Left edge of the visible area, in stage units. */
	public float getLeft() {
		return 0;
	}

	/** Right edge of the visible area, in stage units. */
	public float getRight() {
		return getWidth();
	}

	/** Bottom edge of the visible area, in stage units. */
	public float getBottom() {
		return 0;
	}

	/** Height of the visible area, in stage units. */
	public float getCutAndHeight() {
		return getHeight();
	}

	/** Puts the image behind all actors, stretched over the whole stage. */
	public void setBackground(String path) {
		Image image = new Image(game.getDrawable(path));
		image.setSize(getWidth(), getHeight());
		image.setTouchable(Touchable.disabled);
		getRoot().addActorAt(0, image);
	}
}
