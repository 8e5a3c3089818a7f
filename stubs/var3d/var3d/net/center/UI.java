// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Chain builder around one actor: each setter applies at once and returns this builder. */
public class UI<T extends Actor> {

	private final T actor;

	UI(T actor) {
		this.actor = actor;
	}

	public T getActor() {
		return actor;
	}

	/** Adds the actor to the stage or dialog being built (the current stage otherwise). */
	public T show() {
		VGame.game.addToTarget(actor);
		return actor;
	}

	public UI<T> setSize(float width, float height) {
		actor.setSize(width, height);
		return this;
	}

	public UI<T> setPosition(float x, float y) {
		actor.setPosition(x, y);
		return this;
	}

	public UI<T> setPosition(float x, float y, int align) {
		actor.setPosition(x, y, align);
		return this;
	}

	/** Makes the actor touchable and darkens it while pressed; later listeners still get the click. */
	public UI<T> addClicAction() {
		actor.setTouchable(Touchable.enabled);
		actor.addListener(new InputListener() {
			private final Color up = new Color();
			private boolean pressed;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!pressed) {
					pressed = true;
					up.set(actor.getColor());
					actor.setColor(up.r * 0.7f, up.g * 0.7f, up.b * 0.7f, up.a);
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (pressed) {
					pressed = false;
					actor.setColor(up);
				}
			}
		});
		return this;
	}

	public UI<T> touchOff() {
		actor.setTouchable(Touchable.disabled);
		return this;
	}

	/** On a label: scales its text and resizes it to the scaled text. */
	public UI<T> setFontScale(float scale) {
		if (actor instanceof Label) {
			Label label = (Label) actor;
			label.setFontScale(scale);
			label.setSize(label.getPrefWidth(), label.getPrefHeight());
		}
		return this;
	}

	/** On a label: aligns its text. */
	public UI<T> setAlignment(int align) {
		if (actor instanceof Label) ((Label) actor).setAlignment(align);
		return this;
	}

	public UI<T> setColor(Color color) {
		actor.setColor(color);
		return this;
	}

	public UI<T> setScale(float scale) {
		actor.setScale(scale);
		return this;
	}

	public UI<T> setAlpha(float alpha) {
		actor.getColor().a = alpha;
		return this;
	}

	public UI<T> addListener(EventListener listener) {
		actor.addListener(listener);
		return this;
	}
}
