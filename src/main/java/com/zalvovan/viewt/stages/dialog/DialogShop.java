/*
 * Shows a grid of hero portraits for purchase. show rebuilds the grid from Self.player each time,
 * so it reflects the player's current heroes. Unowned heroes are dimmed; clicking one sets
 * DialogShopBuy's static heroId and inGameBuy and then opens that dialog. The table is created
 * once in init and cleared on every rebuild.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.viewt.stages.UnitTypeHelper;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogShop extends VDialog {

	private static final float tableLen = 60f;
	Table table;

	public DialogShop(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.8f);
		setBackground(800, 400, Color.GRAY);
		int fontHeight = 30;
		game.getLabel(R.strings.shop).touchOff().setPosition(getWidth() / 2, getHeight() - fontHeight, Align.top).show();
		Button closeBtn = game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

		initTable();
	}

	private void initTable() {
		table = new Table();
		table.setPosition(getWidth() / 2, getHeight() / 2, Align.top);
		addActor(table);
	}

	private void viewBlocks() {
		table.clearChildren();
		PlayerDto player = Self.player;
		// Walks ids -70 down to -76, seven heroes, while i counts from 1 to 7. A row break follows
		// the fifth, giving a row of five and then a row of two.
		for (int i = 1, id = -70; id >= -76; i++, id--) {
			String path = UnitTypeHelper.getHeroPath(id);
			Image block = new Image();
			block.setDrawable(game.getDrawable(path));
			// Captured when the grid is built, so a purchase shows up only after the next show
			// rebuilds the grid.
			final boolean isExist = player.isExistHero(id);
			if (!isExist) {
				block.setColor(Color.DARK_GRAY);
			}
			table.add(block).minSize(tableLen).pad(10);
			// Copies the loop id into a final local that the listener can capture.
			final int heroId = id;
			block.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (isExist) {
						return;
					} else {
						DialogShopBuy.heroId = heroId;
						// False keeps the buy dialog from refreshing the team select stage after a
						// purchase.
						DialogShopBuy.inGameBuy = false;
						game.showDialog(DialogShopBuy.class);
					}
				}
			});
			if (i % 5 == 0) {
				table.row();
			}
		}
	}

	@Override
	public void show() {
		viewBlocks();
	}

	@Override
	public void pause() {

	}

	@Override
	public void reStart() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void start() {

	}

}
