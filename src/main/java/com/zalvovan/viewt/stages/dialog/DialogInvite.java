/*
 * Shows a challenge invitation held in the static dto field, which has to be set before the dialog
 * is shown. show copies the inviter's name into the label. Agreeing first force-exits any running
 * game, then sends the dto to the server and closes the dialog.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextButton;

public class DialogInvite extends VDialog {

	/**
	 * Static, so every instance reads the same invitation; the latest value assigned is the one
	 * that show and the agree button use.
	 */
	public static InviteDto dto;

	Label lb_name;

	public DialogInvite(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.1f);
		this.setBackground(R.ui.dialogbg, 400, 200, 0);

		game.getLabel(R.strings.challenge).touchOff().setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();
		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		lb_name = game.getLabel().touchOff().setPosition(getWidth() / 2 - 50, getHeight() / 2, Align.center)
				.setScale(4f).show();

		VTextButton bt_go = game.getTextButton(R.strings.agree, R.ui.button).setSize(120, 30)
				.addClicAction().setPosition(getWidth() / 2, getHeight() / 2 - 60, Align.center).show();
		bt_go.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {

				StageGameT stage = game.getStage(StageGameT.class);
				// A game in progress is ended before accepting, so the player is not left in two
				// matches.
				if (stage != null && stage.running) {
					stage.forceExitGame();
				}

				// Sent asynchronously, and the dialog closes without waiting for a reply.
				SocketUtil.get().sendAsync(Request.valueOf((byte) 1, (byte) 22, dto));
				game.removeDialog();
			}
		});
	}

	private void viewInfo() {
		// With no invitation set, the label keeps whatever text it had before.
		if (dto == null) {
			return;
		}
		lb_name.setText(dto.name);
	}

	@Override
	public void show() {
		viewInfo();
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
