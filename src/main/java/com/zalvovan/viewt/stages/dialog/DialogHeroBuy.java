/*
 * Hero dialog on a translucent gray panel with two tables. The top table lists buyable army types
 * from UnitTypeHelper.buyArmyIds, each followed by a price label. The bottom table lists the
 * hero's own armyIds that are negative. show rebuilds both tables from the current StageGameT
 * state each time the dialog is shown. Both rebuilds do nothing when there is no game stage or the
 * hero is missing or dead. The refresh button calls refresh, which first checks the hero's gold.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.ArmyType;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.UnitTypeHelper;
import com.zalvovan.viewt.utils.AoiCheckT;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogHeroBuy extends VDialog {

	private Table tableCenter;
	private Table tableArmy;

	public DialogHeroBuy(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		 // The shared GRAY constant is copied before its alpha is set to 0.4, so the global color
		 // is left as it is.
		 Color color=Color.GRAY.cpy();
         color.a=0.4f;
		this.setBackground(500, 300,color);

		game.getLabel(R.strings.hero).touchOff().setPosition(this.getWidth() / 2, this.getHeight() - 10,
				Align.top).show();
		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(this.getWidth() - 2, this.getHeight() - 2, Align.topRight).show()
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		game.getTextButton(R.strings.refresh, R.ui.button).setSize(80, 20).addClicAction()
				.setPosition(this.getWidth() / 2 + 240, this.getBottom() + 40, Align.bottomRight).show()
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						refresh();
					}
				});
		this.initTableCenter();
		this.initTableArmy();
	}

	public void initTableCenter() {
		tableCenter = new Table();
		tableCenter.setFillParent(true);
		// Fills the dialog but aligns its rows to the top, 50 units down, leaving space for the
		// title.
		tableCenter.align(Align.top).padTop(50f);
		this.addActor(tableCenter);
	}

	public void viewHero() {
		StageGameT stage = game.getStage(StageGameT.class);
		if (stage == null) {
			return;
		}

		final int myIndex = stage.myIndex;
		// The hero is looked up by the player's index in stage.heros. The contents are cleared
		// only after this check, so a dead hero leaves the previous contents in place.
		final GameBlockT hero = stage.heros[myIndex];
		if (hero == null || !hero.alive) {
			return;
		}

		tableCenter.clearChildren();
		for (int i = 0; i < UnitTypeHelper.buyArmyIds.length; i++) {
			final ArmyType armyType = UnitTypeHelper.buyArmyIds[i];
			final int mid = armyType.mid;
			UI ui = game.getImage(armyType.imgPath);
			Image image = (Image) ui.getActor();
			tableCenter.add(image).width(50f).height(50f).pad(2);
			// The hero's current type is tinted light gray and gets no click listener; every other
			// type reports missing gold when the hero cannot pay its price.
			if (hero.mid == mid) {
				image.setColor(Color.LIGHT_GRAY);
			} else {
				image.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (hero.gold < armyType.price) {
							game.showMessege(R.strings.notenoughgold + " " + armyType.price);
						}
					}
				});
			}
			// The price is prefixed with two line breaks and placed in its own 20x20 cell after
			// the image.
			UI uiP = game.getLabel("\n\n" + armyType.price).setFontScale(0.8f);
			Label lable = (Label) uiP.getActor();
			tableCenter.add(lable).width(20f).height(20f).pad(1);
			// row() is called after the cell for index i is added, so the first row holds six
			// types (indices 0 to 5) and each later row holds five (6 to 10, and so on).
			if (i > 0 && i % 5 == 0) {
				tableCenter.row();
			}
		}
	}

	public void initTableArmy() {
		tableArmy = new Table();
		tableArmy.setFillParent(true);
		tableArmy.align(Align.bottom).padBottom(20f);
		this.addActor(tableArmy);
	}

	public void viewArmy() {
		StageGameT stage = game.getStage(StageGameT.class);
		if (stage == null) {
			return;
		}
		final GameBlockT myHero = stage.getMyHero();
		if (myHero == null || !myHero.alive || myHero.armyIds == null) {
			return;
		}
		tableArmy.clearChildren();
		for (int i = 0; i < myHero.armyIds.length; i++) {
			int mid = myHero.armyIds[i];
			// Only negative ids get an entry. A negative id that ArmyType.valueOf cannot resolve
			// is skipped.
			if (mid < 0) {// 怪
				final ArmyType armyType = ArmyType.valueOf(mid);
				if (armyType == null) {
					continue;
				}
				UI ui = game.getImage(armyType.imgPath);
				Image image = (Image) ui.getActor();
				tableArmy.add(image).width(50f).height(50f).pad(2);
				image.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Checked again at click time, because the hero may die while the dialog
						// is still open.
						if (!myHero.alive) {
							return;
						}
						if (myHero.gold < armyType.price) {
							game.showMessege(R.strings.notenoughgold + " " + armyType.price);
						}
					}
				});
				UI uiP = game.getLabel("\n\n" + armyType.price).setFontScale(0.8f);
				Label lable = (Label) uiP.getActor();
				tableArmy.add(lable).width(20f).height(20f).pad(1);
			}
		}
	}

	public void refresh() {
		StageGameT stage = game.getStage(StageGameT.class);
		if (stage == null) {
			return;
		}
		final GameBlockT myHero = stage.getMyHero();
		if (myHero == null || !myHero.alive || myHero.armyIds == null) {
			return;
		}

		// The hero needs at least 5 gold to refresh; with less, a message quoting 5 is shown and
		// nothing else happens.
		if (myHero.gold < 5) {
			game.showMessege(R.strings.notenoughgold + " 5");
			return;
		}
		if (AoiCheckT.getArea(myHero.i, myHero.j).isFull()) {
		}
	}

	@Override
	public void show() {
		// Both tables are rebuilt from live stage state each time the dialog appears, not just
		// once in init.
		this.viewHero();
		this.viewArmy();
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
