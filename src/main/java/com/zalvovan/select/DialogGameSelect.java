/*
 * Shows a 600 by 360 grey dialog with a close button and two clickable mode images. Clicking
 * either image copies the static onlinePlayerDto into DialogSelectT and opens that dialog, which
 * builds the invite from it. The field must be set before a click for anything to be sent, because
 * DialogSelectT.send returns early when it is null.
 */
package com.zalvovan.select;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogGameSelect extends VDialog {
	/**
	 * Read only inside the click handlers, so a value assigned after init still reaches
	 * DialogSelectT.
	 */
	public static OnlinePlayerDto onlinePlayerDto; 
	public DialogGameSelect(VGame game) {
		super(game);
	}
	
	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.5f);
		this.setBackground(600,360, Color.GRAY);
		
		// The 40 by 40 close button sits 2 pixels in from the top-right corner and removes this
		// dialog when clicked.
		game.getButton(R.ui.close).setSize(40,40).addClicAction().setPosition(getWidth()-2, getHeight()-2, Align.topRight).show().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		
		
		// With a height of 360 the image is centred at y 245 and spans y 225 to 265. The label
		// below is anchored at y 240, inside that span, so its text is drawn over the image.
		final Image single = game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2-100,getHeight()/2+65, Align.center).addClicAction().show();
		game.getLabel(R.strings.singleMode).touchOff().setFontScale(0.7f).setPosition(getWidth()/2-100,getHeight()/2+60, Align.bottom).show();
		single.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				DialogSelectT.onlinePlayerDto = DialogGameSelect.onlinePlayerDto;
				game.showDialog(DialogSelectT.class);
			}
		});
		
		
		final Image team = game.getImage(R.ui.blank,120,40).setPosition(getWidth()/2-100,getHeight()/2-20, Align.center).addClicAction().show();
		game.getLabel(R.strings.teamMode).touchOff().setFontScale(0.7f).setPosition(getWidth()/2-100,getHeight()/2-25, Align.bottom).show();
		team.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				DialogSelectT.onlinePlayerDto = DialogGameSelect.onlinePlayerDto;
				game.showDialog(DialogSelectT.class);
			}
		});
		
	}

	@Override
	public void show() {
		
	}
	
	@Override
	public void start() {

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

}
