/*
 * Ranking dialog: each time it is shown, it asks the server for the ranking, and the reply
 * callback fills the list field and redraws the table. Each row shows a rank number, a name and a
 * level.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.ranking.model.RankDto;

import java.util.List;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogRanking extends VDialog {

	Table table;
	/**
	 * Holds the most recently received ranking; it stays null until the first reply arrives.
	 */
	public List<RankDto> list;

	public DialogRanking(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.2f);
		this.setBackground(R.ui.dialogbg, 550, 350, 0);

		game.getLabel(R.strings.ranking).touchOff().setPosition(this.getWidth() / 2, this.getHeight() - 30, Align.top)
				.show();
		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		this.initTable();
	}

	private void initTable() {
		table = new Table();
		table.setPosition(getWidth() / 2, getHeight() / 2 - 30, Align.top);
		this.addActor(table);
	}

	private void syncRanking() {
		SocketUtil.get().send(Request.valueOf((byte) 4, (byte) 3, null),
				new ICallback<Response>() {
					@Override
					public void callback(Response response) {
						// A null reply, or one without bytes, leaves the table unchanged. The
						// content of the parsed Result is cast straight to a list of RankDto.
						if (response != null && response.getValueBytes() != null) {
							Result r = ProtoUtil.parseObject(response.getValueBytes(), Result.class);
							list = (List<RankDto>) r.getContent();
							viewBlocks();
						}
					}
				});
	}

	private void viewBlocks() {
		// The old rows are removed first, so showing the dialog again does not append a second
		// copy of the ranking.
		table.clear();
		int rank=1;
		for (RankDto r : list) {
			// Null entries are skipped without using up a rank number: for entries [first, null,
			// second], the rows show ranks 1 and 2.
			if (r == null) {
				continue;
			}
			UI ui = game.getLabel(""+rank).setAlignment(Align.left);
			Label label = (Label) ui.getActor();
			table.add(label).width(10).height(20).padLeft(5);
			
			ui = game.getLabel(r.name).setAlignment(Align.left);
			label = (Label) ui.getActor();
			table.add(label).width(80).height(20).padLeft(5);
			
			ui = game.getLabel(""+r.level).setAlignment(Align.left);
			label = (Label) ui.getActor();
			table.add(label).width(10).height(20).padLeft(5);

			table.row();
			
			rank++;
		}
	}

	@Override
	public void show() {
		// A new request goes out on every show, so the ranking is refreshed each time the dialog
		// opens.
		syncRanking();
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
