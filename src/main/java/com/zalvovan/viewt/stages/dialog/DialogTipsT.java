/*
 * Builds a centered help dialog. init sets a 400x240 background and puts an OK button at the
 * bottom whose click closes the dialog through game.removeDialog. It then lays out a heading label
 * and three rows, each an icon with a text label, running down from the top. The other lifecycle
 * overrides are empty, so all content is created once in init.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogTipsT extends VDialog {

    public DialogTipsT(VGame game) {
        super(game);
    }

    @Override
    public void pause() {

    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void init() {
        this.setAlignment(Align.center);
        this.setBackground(R.ui.dialogbg, 400,240, 0);
        // Anchoring the button's bottom-center at half the dialog width, 10 units up, centers it
        // horizontally whatever the background width.
        Button okButton = game.getTextButton("OK", R.ui.button).setSize(120, 30)
                .addClicAction().setPosition(this.getWidth() / 2, 10, Align.bottom).show();

        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });

        // Rows sit at height minus 50, 100, 140 and 180. Icons go at left+20 and labels at
        // left+60, so each 25-unit icon ends before its label starts.
        game.getLabel(R.strings.guideTips).touchOff().setPosition(getLeft() + 60, this.getHeight() - 50).show();

        game.getImage(R.skill.autodir, 25, 25).touchOff().setPosition(getLeft() + 20, this.getHeight() - 100).touchOff().show();
        game.getLabel(R.strings.autodir).touchOff().setPosition(getLeft() + 60, this.getHeight() - 100).show();

        game.getImage(R.ui.control, 25, 25).touchOff().setPosition(getLeft() + 20, this.getHeight() - 140).touchOff().show();
        game.getLabel(R.strings.control).touchOff().setPosition(getLeft() + 60, this.getHeight() - 140).show();

        game.getImage(R.ui.changemag, 25, 25).touchOff().setPosition(getLeft() + 20, this.getHeight() - 180).touchOff().show();
        game.getLabel(R.strings.changemag).touchOff().setPosition(getLeft() + 60, this.getHeight() - 180).show();
    }

    @Override
    public void reStart() {

    }

    @Override
    public void show() {

    }
}
