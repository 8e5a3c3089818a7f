/*
 * Shows the end-of-match ranking from the static rank array, which must be set before init or
 * reStart. The rows are built in showRank, which init calls once and reStart calls again. A null
 * entry is skipped but still uses up a place number. The player's own row gets a gold tank icon,
 * and its place is shown in the header label. The OK button ends the StageGameT match, if one
 * exists, and removes every dialog.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.viewt.constant.CampTypeT;
import com.zalvovan.viewt.stages.RankInfo;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class DialogFightResultT extends VDialog
{
	/**
	 * Index order is the placing: rank[0] is first place.
	 */
	public static RankInfo[] rank;

	public DialogFightResultT(VGame game)
	{
		super(game);
	}

	UI<VLabel> label;
	Table table;

	@Override
	public void init()
	{
		setAlignment(Align.center);
		setBackground(600, 400, Color.CLEAR);

		label = game.getLabel("");
		label.touchOff().setFontScale(1.5f).setColor(Color.GOLD)
				.setPosition(getWidth() / 2 - 60, getHeight() - 30, Align.top).show();

		game.getTextButton("OK", R.ui.button).setSize(120, 30).addClicAction()
				.setPosition(getWidth() / 2, 10, Align.bottom).show().addListener(new ClickListener()
				{

					@Override
					public void clicked(InputEvent event, float x, float y)
					{
						StageGameT st = game.getStage(StageGameT.class);
						if (st != null)
						{
							if (StageGameT.singlePlayer)
								st.forceExitGame();
							else
								st.exitGame();
						}
						// Removes all dialogs, not just this one, since the match is being left.
						game.removeAllDialog();
					}
				});

		showRank();
	}

	public void showRank()
	{
		if (rank == null)
			return;

		// The table is created once and reused; later calls only replace its rows.
		if (table == null)
		{
			table = new Table();
			table.setPosition(getWidth() / 2, getHeight() / 2);
			table.pad(1);
			addActor(table);
		}

		// Clears the old rows so that calling reStart again does not stack a second ranking.
		table.clearChildren();
		int myPlace = -1;
		for (int i = 0; i < rank.length; i++)
		{
			RankInfo info = rank[i];
			if (info == null)
				continue;
			// Place numbers come from the array index, so if rank[0] is null, rank[1] is still
			// shown as 2.
			UI<VLabel> placeLabel = game.getLabel("" + (i + 1));
			table.add(placeLabel.getActor()).width(40);

			UI<Image> tankImage = game.getImage(R.packs.tank2);
			table.add(tankImage.getActor()).width(25).height(25);
			// camp 1 is the player's own side
			if (info.camp == CampTypeT.my)
			{
				tankImage.setColor(Color.GOLD);
				// If more than one entry is from the player's camp, the last one decides the
				// header.
				myPlace = i + 1;
			}

			UI<VLabel> ui = game.getLabel("    " + info.name);
			table.add(ui.getActor()).width(100);

			ui = game.getLabel("" + info.score).setColor(Color.GREEN);
			table.add(ui.getActor()).width(100);

			table.row();
		}
		
		// When no row belongs to the player, the header keeps its earlier text, which starts
		// empty.
		if(myPlace > 0)
		{
			label.getActor().setText(myPlace);
		}
	}

	@Override
	public void reStart()
	{
		showRank();

	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void show()
	{
	}

	@Override
	public void start()
	{
	}

}
