/*
 * Difficulty picker on a gray panel at 0.8 alpha, with two fixed-label buttons that pass 1 or 2 to
 * choose, which closes the dialog. The dialog does nothing when shown.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogLevelChoose extends VDialog {

	public DialogLevelChoose(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		// The shared GRAY constant is copied before its alpha is changed, so other users of
		// Color.GRAY are unaffected.
		Color color = Color.GRAY.cpy();
		color.a = 0.8f;
		this.setBackground(200, 300, color);

		game.getLabel(R.strings.select).touchOff().setPosition(this.getWidth() / 2, this.getHeight() - 10, Align.top)
				.show();

		game.getTextButton("简单", R.ui.button).setSize(100, 30).addClicAction()
				.setPosition(getWidth() / 2, getHeight() / 2 + 20, Align.center).show().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						choose(1);
					}
				});

		game.getTextButton("困难", R.ui.button).setSize(100, 30).addClicAction()
		.setPosition(getWidth() / 2, getHeight() / 2 - 20, Align.center).show().addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				choose(2);
			}
		});
	}

	private void choose(int i) {
		game.removeDialog();
	}

	@Override
	public void show() {

	}

	@Override
	public void reStart() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void start() {
	}

}
