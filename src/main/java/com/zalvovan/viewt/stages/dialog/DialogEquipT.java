/*
 * Shows a two-column stat sheet for the hero held in the static myHero. init builds the layout
 * once, and show refreshes the values. Each column takes the Sku constants of one kind, in enum
 * order, and holds an icon, a name label and an empty value label per row. The value labels are
 * kept in arrays that line up by index with the matching Sku arrays. On show, each value label
 * gets SkuHelper.getString for its Sku and myHero, but only when the hero and its weapon are both
 * set.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.R;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.models.sku.Sku;
import com.zalvovan.viewt.models.sku.SkuHelper;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogEquipT extends VDialog
{

	public DialogEquipT(VGame game)
	{
		super(game);
	}

	/**
	 * Static, so callers assign the hero before showing the dialog; a null hero leaves the value
	 * labels unchanged.
	 */
	public static GameBlockT myHero;

	@Override
	public void init()
	{
		setAlignment(Align.center);
		setBackground(R.ui.dialogbg, 400, 250, 0);
		game.getLabel(R.strings.info).touchOff().setPosition(getWidth() / 2, getHeight() - 10, Align.top).show();

		Button btn = game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
		btn.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				game.removeDialog();
			}
		});
		createTable_self();
		createTable_weapon();
	}

	/**
	 * skus_self[i] and labels_self[i] describe the same row, so the two arrays must stay the same
	 * size and order.
	 */
	private final Array<Sku> skus_self = new Array<Sku>();
	private final Array<Label> labels_self = new Array<Label>();

	private void createTable_self()
	{
		Sku[] skus = Sku.values();

		for (Sku sku : skus)
		{
			// kind 1: hero's own stats
			if (sku.kind == 1)
				skus_self.add(sku);
		}
		for (int i = 0; i < skus_self.size; i++)
		{
			Sku sku = skus_self.get(i);

			// Rows are 20 px apart, starting 50 px below the top. For example, row i=2 is centred
			// at getHeight()-90.
			game.getImage(sku.img, 15, 15).touchOff().setPosition(getLeft() + 20, getHeight() - 50 - i * 20, Align.left)
					.show();
			game.getLabel(sku.name).touchOff().setPosition(getLeft() + 40, getHeight() - 50 - i * 20, Align.left).show();
			Label value_label = game.getLabel().touchOff().setPosition(getLeft() + 100, getHeight() - 50 - i * 20, Align.left)
					.show();
			labels_self.add(value_label);
		}
	}

	public void refresh_self()
	{
		// Both hero and weapon must be set, even for the hero's own stats; otherwise the previous
		// text stays.
		if (myHero == null || myHero.weapon == null)
			return;
		for (int i = 0; i < skus_self.size; i++)
		{
			Sku sku = skus_self.get(i);
			// The value label at index i is paired with the Sku at the same index in skus_self.
			labels_self.get(i).setText(SkuHelper.getString(sku, myHero));
		}
	}

	private final Array<Sku> skus_weapon = new Array<Sku>();
	private final Array<Label> labels_weapon = new Array<Label>();

	private void createTable_weapon()
	{
		Sku[] skus = Sku.values();
		for (Sku sku : skus)
		{
			// kind 2: weapon stats
			if (sku.kind == 2)
				skus_weapon.add(sku);
		}
		for (int i = 0; i < skus_weapon.size; i++)
		{

			Sku sku = skus_weapon.get(i);

			// The weapon column uses the same row spacing as the self column, shifted 200 px
			// right.
			game.getImage(sku.img, 15, 15).touchOff()
					.setPosition(getLeft() + 220, getHeight() - 50 - i * 20, Align.left).show();
			game.getLabel(sku.name).touchOff().setPosition(getLeft() + 240, getHeight() - 50 - i * 20, Align.left).show();
			Label value_label = game.getLabel().touchOff().setPosition(getLeft() + 300, getHeight() - 50 - i * 20, Align.left)
					.show();
			labels_weapon.add(value_label);
		}
	}

	public void refresh_weapon()
	{
		if (myHero == null || myHero.weapon == null)
			return;
		for (int i = 0; i < skus_weapon.size; i++)
		{
			Sku sku = skus_weapon.get(i);
			labels_weapon.get(i).setText(SkuHelper.getString(sku, myHero));
		}
	}

	@Override
	public void show()
	{
		// Values are recomputed on every show, so they match the hero's current state when the
		// dialog opens.
		refresh_weapon();
		refresh_self();
	}

	@Override
	public void reStart()
	{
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
	public void start()
	{
	}
}
