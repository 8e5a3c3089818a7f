// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

/**
 * A modal dialog on VGame's top stage, above a black dim layer. VGame makes one per class and
 * keeps it: the first show calls init(), every later one reStart(); then show() and start().
 * Children are placed in the dialog's own coordinates; its size is set by setBackground.
 */
public abstract class VDialog extends Group {

	public VGame game;
	/** Where the dialog sits on the top stage, and the final alpha of its dim layer. */
	int align = Align.center;
	float endAlpha = 0.5f;
	/** The dim layer behind the dialog; made by VGame. */
	Actor dim;
	/** The actor last added by UI.show() while this dialog was built. */
	Actor pref;
	private Drawable background;

	public VDialog(VGame game) {
		this.game = game;
	}

	public abstract void init();

	public abstract void show();

	public abstract void reStart();

	public abstract void pause();

	public abstract void resume();

	public abstract void start();

	/** Where the dialog is placed on the top stage when shown. */
	public void setAlignment(int align) {
		this.align = align;
	}

	/** Final alpha of the black layer behind the dialog. */
	public void setEndAlpha(float alpha) {
		this.endAlpha = alpha;
	}

	/** Sets the size and draws the image stretched over it; x is not used. */
	public void setBackground(String path, int width, int height, int x) {
		setSize(width, height);
		background = game.getDrawable(path);
	}

	/** Sets the size and fills it with the colour. */
	public void setBackground(int width, int height, Color color) {
		setSize(width, height);
		background = game.getSolid(color);
	}

	/** Left edge, in the dialog's own coordinates. */
	public float getLeft() {
		return 0;
	}

	/** Bottom edge, in the dialog's own coordinates. */
	public float getBottom() {
		return 0;
	}

	/** The actor last added by UI.show() into this dialog, or null. */
	public Actor pref() {
		return pref;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (background != null) {
			Color c = getColor();
			batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
