/*
 * Shows the end-of-match ranking and outcome from static fields that the caller sets before
 * showing the dialog. showRank fills a table with one row for each non-null entry in rank and
 * highlights the local player's portrait. It also sets the headline to win, or to lost with the
 * chapter number. It runs from init and again from reStart, so a reopened dialog picks up new
 * values. The OK button leaves the game through StageGameT and closes every dialog.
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
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.UnitTypeHelper;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogTeamResultT extends VDialog {

	public static GameBlockT[] rank;
	public static boolean win;
	public static boolean singlePlayer;
	public static int level;

	UI<VLabel> label;
	Table table;

	public DialogTeamResultT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setBackground(600, 400, Color.CLEAR);

		label = game.getLabel("");
		label.touchOff().setFontScale(1.5f).setPosition(getWidth() / 2 - 60, getHeight() - 30, Align.top).show();
		Button okBtn = game.getTextButton("OK", R.ui.button).setSize(120, 30).addClicAction().setPosition(getWidth() / 2, 10, Align.bottom).show();
		okBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				StageGameT stage = game.getStage(StageGameT.class);
				if (stage != null) {
					// Uses StageGameT's own singlePlayer flag, not this class's: forceExitGame for
					// single player, exitGame otherwise.
					if (StageGameT.singlePlayer) {
						stage.forceExitGame();
					} else {
						stage.exitGame();
					}

				}
				// Runs even when the game stage is missing.
				game.removeAllDialog();
			}
		});

		showRank();
	}

	public void showRank() {
		// With no rank, nothing is built and the headline is left as it was.
		if (rank == null) {
			return;
		}
		// Created on the first call and reused; later calls clear it rather than add a second
		// table.
		if (table == null) {
			table = new Table();
			table.setPosition(getWidth() / 2, getHeight() / 2);
			table.pad(4);
			addActor(table);
		}
		table.clearChildren();
		for (int i = 0; i < rank.length; i++) {
			GameBlockT hero = rank[i];
			// Null entries are skipped without leaving a gap row.
			if (hero == null)
				continue;
			String heroPath = UnitTypeHelper.getHeroPath(hero.mid);
			UI<Image> image = game.getImage(heroPath);
			table.add(image.getActor()).width(25).height(25).pad(2);
			if (hero.isMy) {
				image.setColor(Color.GOLD);
			}
			UI<VLabel> name = game.getLabel("    " + hero.name);
			table.add(name.getActor()).width(100);
			String levelTxt = hero.level + "    ";
			UI<VLabel> levelLabel = game.getLabel(levelTxt).setColor(Color.GREEN);
			table.add(levelLabel.getActor()).width(100);
			table.row();
		}
		if (win) {
			label.getActor().setText(R.strings.win);
		} else {
			// level is zero-based, so level 0 reads as chapter 1.
			label.getActor().setText(R.strings.lost + R.strings.chapter + ":" + (level + 1));
		}
	}

	@Override
	public void reStart() {
		showRank();
	}

	@Override
	public void show() {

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
