/*
 * Confirms and sends a hero purchase at a fixed price of 100 gold. The hero and the context come
 * from static fields that the caller sets before showing the dialog. A success reply is mirrored
 * locally: gold drops by 100, a HeroDto is added to the player's heroes and the home stage is
 * refreshed if present. When inGameBuy is set, the team select stage is also refreshed and all
 * dialogs are closed.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.player.model.HeroDto;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.viewt.stages.StageTeamSelectT;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;

public class DialogShopBuy extends VDialog {

	/**
	 * Set before showDialog and read twice: when sending the request and when recording the hero
	 * on success.
	 */
	public static int heroId;
	/**
	 * DialogShop sets this false; when true, a successful buy also refreshes StageTeamSelectT.
	 */
	public static boolean inGameBuy;

	public DialogShopBuy(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setAlignment(Align.center);
		setEndAlpha(0.8f);
		Color bgColor = new Color(207 / 255f, 198 / 255f, 174 / 255f, 0.2f);
		setBackground(400, 200, bgColor);
		int fontHeight = 20;
		int textbutton_h = 30;
		// The price 100 appears here, in the gold check and in the deduction, so a price change
		// must touch all three.
		game.getLabel(R.strings.price + " " + 100).touchOff().setPosition(getWidth() / 2, getHeight() - fontHeight, Align.center).show();

		Button okBtn = game.getTextButton(R.strings.buy, R.ui.button).setSize(120, textbutton_h).addClicAction().setPosition(getWidth() / 2, fontHeight - 10, Align.bottom).show();
		okBtn.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// This check is local only; the server's reply still decides the outcome.
				if (Self.player.getGold() < 100) {
					game.showMessege(R.strings.notenoughgold + " " + 100);
					return;
				}
				Request request = Request.valueOf((byte) 14, (byte) 3, Integer.valueOf(heroId));
				SocketUtil.get().send(request, new ICallback<Response>() {
					@Override
					public void callback(Response response) {
						if (response == null || response.getValueBytes() == null)
							return;
						// The first value byte is the result code. Any nonzero code is shown as
						// its raw number, and nothing local changes.
						byte code = response.getValueBytes()[0];
						if (code != 0) {
							game.showMessege("" + code);
							return;
						}
						PlayerDto player = Self.player;
						// Gold and heroes are updated locally after the server confirms, not
						// fetched again.
						player.setGold(player.getGold() - 100);
						HeroDto hero = new HeroDto();
						hero.mid = heroId;
						player.getHeros().add(hero);
						game.showMessege("buy success");
						StageHome stage = game.getStage(StageHome.class);
						if (stage != null)
							stage.refreshPlayerInfo();
						if (inGameBuy) {
							StageTeamSelectT teamStage = game.getStage(StageTeamSelectT.class);
							// Dialogs close here only in the in-game case and only when the team
							// stage exists; otherwise the dialog stays open after "buy success".
							if (teamStage != null) {
								teamStage.viewHero();
								game.removeAllDialog();
							}
						}
					}
				});
			}
		});

		Button closeBtn = game.getTextButton("X", R.ui.button).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

	}

	@Override
	public void show() {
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
