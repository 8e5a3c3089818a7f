/*
 * Builds a settings panel once in init (title, close button, sound, music and FPS check boxes, and
 * a 30/60 frame-limit select box), each control having a listener that applies its new value at
 * once. Sound and music start from the game's own flags, while the FPS flag and frame limit are
 * read from and flushed to game.save. show only toggles the exit button from the static fromGame
 * flag, so callers set that flag before showing, and show needs btn_exit, which exists only after
 * init.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogConfig extends VDialog {

	/**
	 * Static, so one value is shared by every instance; show reads it each time the dialog opens.
	 */
	public static boolean fromGame =false;
	private Button btn_exit;
	public DialogConfig(VGame game) {
		super(game);
	}
	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.5f);
		setBackground(R.ui.dialogbg, 400, 300, 0);
		game.getLabel(R.strings.setting)
		.touchOff()
		.setFontScale(1.3f)
		.setPosition(getWidth() / 2, getHeight() - 30, Align.top)
		.show();
		
		game.getButton(R.ui.close)
		.setSize(40, 40)
		.addClicAction()
		.setPosition(getWidth() -2, getHeight() - 2, Align.topRight)
		.show().addListener(new ClickListener() {			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only closes the dialog; every setting was already applied by its own listener.
				game.removeDialog();
			}
		});
		
		// One style object is shared by all three check boxes, so any change to it affects all of
		// them.
		CheckBoxStyle style = new CheckBoxStyle();
		style.checkboxOn = game.getDrawable("image/checkbox_on.png");
		style.checkboxOff = game.getDrawable("image/checkbox_off.png");
		style.font = game.getFont();
		game.getFont().appendText(R.strings.sound);
		final CheckBox soundCheckBox = new CheckBox(R.strings.sound, style);
		soundCheckBox.setPosition((getLeft() + 50), getHeight() - 50, Align.topLeft);
		addActor(soundCheckBox);
		// Set before the listener is attached, so loading the current state does not call
		// setIsSound again.
		soundCheckBox.setChecked(game.isSound());
		soundCheckBox.addListener(new ChangeListener() {					
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				game.setIsSound(soundCheckBox.isChecked());
			}
		});
		
		game.getFont().appendText(R.strings.music);
		final CheckBox musicCheckBox = new CheckBox(R.strings.music, style);
		musicCheckBox.setPosition((getLeft() + 50), getHeight() - 100, Align.topLeft);
		addActor(musicCheckBox);
		musicCheckBox.setChecked(game.isMusic());
		musicCheckBox.addListener(new ChangeListener() {					
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Besides storing the flag, music is started or stopped right away so the change
				// is heard while the dialog is open.
				game.setIsMusic(musicCheckBox.isChecked());
				if(musicCheckBox.isChecked())
					game.playMusic("audio/bg.mp3");
				else
					game.stopMusic();
			}
		});
		
		game.getFont().appendText("FPS");
		final CheckBox fpsCheckBox = new CheckBox("FPS", style);
		boolean isShowFps = game.save.getBoolean("isShowFps", false);
		// Opening the dialog reapplies the stored flag to the running game; it is off when nothing
		// was saved.
		VGame.game.isShowFps = isShowFps;
		fpsCheckBox.setChecked(isShowFps);
		fpsCheckBox.setPosition((getLeft() + 50),
				getHeight() - 150, Align.topLeft);
		addActor(fpsCheckBox);
		
		fpsCheckBox.addListener(new ChangeListener() {					
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The live flag and the saved copy are updated together; flush commits the
				// preference at once.
				VGame.game.isShowFps = fpsCheckBox.isChecked();
				game.save.putBoolean("isShowFps", VGame.game.isShowFps);
				game.save.flush();
			}
		});
		
		
		game.getLabel("fpslimit").setPosition(getLeft() + 50, getHeight() - 200, Align.left).show();
		// Defaults to 30 when nothing is saved. StageLogin sets Config.isFpsLimit from this saved
		// value at start; here only the listener below changes it.
		int fpslimit = game.save.getInteger("fpslimit", 30);
		
		
		final VSelectBox<Integer> fpslimitSelectBox = ((VSelectBox<Integer>)game.getSelectBox(R.ui.button_grey).getActor());
		fpslimitSelectBox.setItems(new Integer[]{30, 60});
		// The listener is added only afterwards, so selecting the saved value here does not save
		// it again.
		fpslimitSelectBox.setSelected(fpslimit);
		fpslimitSelectBox.setAlignment(Align.top);
		fpslimitSelectBox.setPosition(getLeft() + 250, getHeight() - 160, Align.top);
		fpslimitSelectBox.setWidth(100);
		fpslimitSelectBox.setHeight(20);
		
		addActor(fpslimitSelectBox);
		fpslimitSelectBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				int fps  = fpslimitSelectBox.getSelected();
				// Only 30 turns the limit flag on. For example, choosing 60 saves fpslimit=60 and
				// sets isFpsLimit to false.
				Config.isFpsLimit = (fps == 30);
				game.save.putInteger("fpslimit", fps);
				game.save.flush();
			}
		});
		
		btn_exit = game.getTextButton(R.strings.exitGame, R.ui.button).setSize(120, 40).addClicAction().setPosition(getWidth()/2 - 50,0, Align.bottom).show();
		btn_exit.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				StageGameT st = game.getStage(StageGameT.class);
				if(st!=null)
				{
					// With no StageGameT (null) only the dialog closes. Otherwise single-player
					// matches end with forceExitGame and others with exitGame.
					if(StageGameT.singlePlayer)
						st.forceExitGame();
					else
						st.exitGame();
				}
				game.removeDialog();
			}
		
		});
	}
	@Override
	public void show() {
		// Checked on every show, so one dialog instance can open with or without the exit button.
		if(fromGame)
		{
			btn_exit.setVisible(true);
		}
		else
		{
			btn_exit.setVisible(false);
		}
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
