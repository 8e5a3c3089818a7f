/*
 * Lets the player pick one of 12 head images laid out four to a row. Clicking an image other than
 * the current one sends the chosen id to the server. A zero result code in the reply stores the id
 * on Self.player and refreshes the head shown on StageHome. Any other code is shown to the player
 * as a number.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.HeadImageUtil;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.player.model.Self;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogHeadImage extends VDialog {

	Table table;

	public DialogHeadImage(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.1f);
		this.setBackground(R.ui.dialogbg, 600, 400, 0);
		
		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
		.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()
		.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		initTable();
		viewBlocks();
	}

	private void initTable() {
		table = new Table();
		table.setPosition(getWidth() / 2, getHeight() / 2, Align.top);
		this.addActor(table);
	}

	private void viewBlocks() {
		// Counts images added so far; it is tested before being incremented, so a row break
		// follows the 4th, 8th and 12th image, giving three rows of four.
		int size = 1;
		for (int i = 1; i <= 12; i++) {
			String path = HeadImageUtil.getHeadPath(i);
			// A final copy per iteration, so each listener and its callback keep their own id.
			final int headId=i;
			UI ui=game.getImage(path);
			table.add(ui.getActor()).width(40).height(40).pad(10);
			ui.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Choosing the head already in use sends nothing.
					if (Self.player.getHeadId()==headId) {
						return;
					}
					SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 6, headId), new ICallback<Response>() {
						@Override
						public void callback(Response response) {
							if (response != null && response.getValueBytes() != null) {
								// Only the first byte of the reply is read; a null reply or a
								// reply with no bytes is ignored without any message.
								byte code = response.getValueBytes()[0];
								if (code != 0) {
									game.showMessege(""+code);
								} else {
									Self.player.setHeadId(headId);
									StageHome stage = game.getStage(StageHome.class);
									if (stage!=null) {
										// The home stage may not exist when the reply arrives, so
										// the head is refreshed only if it is found.
										stage.refreshHead();
									}
								}
							}
						}
					});
				}
			});
			if (size++ % 4 == 0) {
				table.row();
			}
		}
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
