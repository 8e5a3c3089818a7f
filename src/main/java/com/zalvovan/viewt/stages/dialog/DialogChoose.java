/*
 * Skill selection dialog for the player's hero. init() builds a left column listing every Sku with
 * kind > 0, each with an icon, a name and a value label, plus an empty right-hand table. Each
 * show() rebuilds that table from the hero's skus, clears the previous pick and refreshes the
 * values. Clicking an image records its slot in chooseIndex. OK calls choose(), which closes the
 * dialog, resumes a single-player game and hands the pick to the hero through toKey and keyChange.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.sku.Sku;
import com.zalvovan.viewt.models.sku.SkuHelper;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogChoose extends VDialog {

    public DialogChoose(VGame game) {
        super(game);
    }

    /**
     * Slot in hero.skus, counting empty slots; -1 means nothing is picked.
     */
    int chooseIndex = -1;

    @Override
    public void init() {
        setAlignment(Align.center);

        Color color = Color.GRAY.cpy();
        color.a = 0.8f;
        setBackground(680, 300, color);

        game.getLabel(R.strings.select).touchOff()
                .setPosition(getWidth() / 2, getHeight() - 10, Align.top).show();

        // 关闭按钮
        Button btnClose = game.getButton(R.ui.close).setSize(40, 40).addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
        btnClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
                // Closing without choosing also resumes the game, but only in single-player mode
                // and only while the game stage exists.
                StageGameT stage = game.getStage(StageGameT.class);
                if (stage == null) return;
                if (StageGameT.singlePlayer) {
                    stage.pause = false;
                }
            }
        });

        // 确认按钮
        btn_ok = game.getTextButton("OK", R.ui.button).setSize(100, 30).addClicAction()
                .setPosition(getWidth() / 2 + 40, getBottom() + 20, Align.bottom).show();
        btn_ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                DialogChoose.this.choose();
            }
        });
        initTableCenter();// 面板

        createSkuUI();
    }

    Button btn_ok;

    private Array<Sku> skus = new Array<Sku>();
    private Array<Label> labels = new Array<Label>();

    /** 创建技能界面 */
    private void createSkuUI() {
        // The order follows Sku.values(), and skus and labels are later read by the same index.
        for (Sku sku : Sku.values()) {
            if (sku.kind > 0) {
                skus.add(sku);
            }
        }

        for (int i = 0; i < skus.size; i++) {
            Sku sku = skus.get(i);
            // Rows sit 20 px apart from 10 px below the top, so i = 2 sits at height - 50. The
            // icon is at left + 5, the name at + 25 and the value at + 80.
            game.getImage(sku.img, 15, 15).touchOff()
                    .setPosition(getLeft() + 5, getHeight() - 10 - 20 * i, Align.left).show();

            game.getLabel(sku.name).touchOff()
                    .setPosition(getLeft() + 25, getHeight() - 10 - 20 * i, Align.left).show();

            Label label = game.getLabel()
                    .touchOff().setPosition(getLeft() + 80, getHeight() - 10 - 20 * i, Align.left).show();
            labels.add(label);
        }
    }

    /** 显示技能数值 */
    public void showSkuInfo() {
        StageGameT stage = game.getStage(StageGameT.class);
        if (stage == null) return;
        GameBlockT self = stage.getMyHero();
        if (self == null) return;

        // Without a weapon the value labels keep their earlier text.
        if (self.weapon != null) {
            for (int i = 0; i < skus.size; i++) {
                Sku sku = skus.get(i);
                Label label = labels.get(i);
                label.setText(SkuHelper.getString(sku, self));// 描述重写
            }

        }
    }

    private Table tableCenter;

    public void initTableCenter() {
        tableCenter = new Table();
        // Fills the dialog and right-aligns its content 40 px from the edge, beside the left list.
        tableCenter.setFillParent(true);
        tableCenter.align(Align.right).padRight(40);
        addActor(tableCenter);
    }

    public void viewsku() {
        StageGameT stage = game.getStage(StageGameT.class);
        if (stage == null) return;
        GameBlockT hero = stage.getMyHero();
        // A missing or dead hero gives an empty table, so nothing can be clicked.
        if (hero == null || !hero.alive) {
            tableCenter.clearChildren();
            return;
        }
        tableCenter.clearChildren();
        int c = 0;
        for (int i = 0;i<hero.skus.length;i++) {
            Sku sku = hero.skus[i];
            if (sku == null) {
                continue;
            }
            String img = sku.img;

            UI<Image> ui_img = game.getImage(img);

            Image image = ui_img.getActor();
            tableCenter.add(image).width(80).height(80).padLeft(6).padRight(6);

            // idx counts empty slots and viewIdx does not. For skus [A, null, B], B has idx 2 and
            // viewIdx 1.
            int idx = i;
            int viewIdx = c;
            image.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    chooseIndex = idx;
                    // Highlights the picked image. changeOtherColor then whitens the other
                    // children by their add order, and images were added first: one a column.
                    ui_img.setColor(Color.YELLOW);
                    changeOtherColor(tableCenter.getColumns(), viewIdx);
                    DialogChoose.this.game.playSoundMp3("audio/click.mp3", 1f);
                }
            });
            c++;
        }
        // Three rows follow: images, gold names, then descriptions. Each skips the same empty
        // slots so the columns line up.
        tableCenter.row();
        for (int i = 0;i<hero.skus.length;i++) {
            Sku sku = hero.skus[i];
            if (sku == null) {
                continue;
            }
            Label label = game.getLabel(sku.name).getActor();
            label.setColor(Color.GOLD);
            tableCenter.add(label).width(40).height(20).padLeft(6).padRight(6);
        }
        tableCenter.row();
        for (int i = 0;i<hero.skus.length;i++) {
            Sku sku = hero.skus[i];
            if (sku == null) {
                continue;
            }
            Label label = game.getLabel(sku.desc).getActor();
            tableCenter.add(label).width(100).height(20).padLeft(6).padRight(6);
        }
    }

    /**
     * Children 0 to size-1 are the first-row images, since they were added first. Passing the
     * column count keeps the name and description labels untouched.
     */
    public void changeOtherColor(int size, int idx) {
        for (int i = 0; i < size; i++) {
            if (i != idx) {
                Actor child = tableCenter.getChild(i);
                child.setColor(Color.WHITE);
            }
        }
    }

    // 确认选择
    public void choose() {
        // The dialog closes and play resumes before any checks, so OK with nothing picked still
        // closes it.
        game.removeDialog();
        StageGameT stage = game.getStage(StageGameT.class);
        if (stage == null) return;
        if (StageGameT.singlePlayer) {
            stage.pause = false;
        }

        if (chooseIndex == -1) return;
        GameBlockT self = stage.getMyHero();
        if (self == null || !self.alive) return;
        // Ignores an empty slot or a hero without a skus array.
        if (self.skus == null || self.skus[chooseIndex] == null) return;
        // Slot 0 gives -1 and slot 2 gives -3. keyChange flags that toKey holds a new value.
        self.toKey = (byte) -(chooseIndex + 1);
        self.keyChange = true;
    }

    /** 显示 */
    @Override
    public void show() {
        // The table is rebuilt first, and chooseIndex is cleared so a pick from an earlier opening
        // is not reused.
        viewsku();
        chooseIndex = -1;
        showSkuInfo();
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
