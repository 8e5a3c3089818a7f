/*
 * Collects a new player name and submits it to the server as a paid rename. init builds the prompt
 * label, the close button, the rename button and the text field. The rename button and the
 * keyboard return key both call join with the field's current text. join runs local checks and
 * sends one request; only a success reply updates Self.player's name and gold, refreshes the home
 * stage if it exists and closes the dialog. show and pause move keyboard focus into and out of the
 * field.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.EmojiUtils;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.player.model.Self;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VTextField;

public class DialogRename extends VDialog {

	/**
	 * Assigned near the end of init; listeners created earlier read it only when clicked, and by
	 * then it is set.
	 */
	private VTextField userField;

	public DialogRename(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		setBackground(R.ui.dialog, 300, 200, 0);
		int fontHeight = 30;
		VLabel playerNameLabel = game.getLabel(R.strings.inputNewName).touchOff().setFontScale(1.3f).setPosition(getWidth() / 2, getHeight() - fontHeight, Align.top).show();
		Button closeBtn = game.getButton(R.ui.close).setSize(40, 40).addClicAction().setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});

		Button joinBtn = game.getTextButton(R.strings.rename, R.ui.button).setSize(120, 30).addClicAction().setPosition(getWidth() * 0.5f, 30, Align.bottom).show();
		joinBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				join(userField.getText());
			}
		});

		// Placed 20 units below the label's y, so the label must be positioned first.
		userField = game.getTextField("").setSize(200, 40).setPosition(getWidth() / 2, playerNameLabel.getY() - 20, Align.top).show();
		userField.setMessageText(R.strings.inputNewName);
		userField.setKeyboardType(KeyboardType.ASCIICapable);
		userField.setReturnKeyType(ReturnKeyType.Next);
		userField.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public String onEditingChanged(VTextField textField) {
				return null;
			}

			@Override
			public void didEndEditing(VTextField textField) {
			}

			@Override
			public void didBeginEditing(VTextField textField) {
			}

			@Override
			public boolean shouldReturn(VTextField textField) {
				// The return key takes the same path as the rename button.
				join(userField.getText());
				return true;
			}

			@Override
			public void keyboardWillShow(VTextField textField, boolean keyboardShowing, float keyboardHeight) {
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure. A null or unchanged name returns
	 * silently, then come fewer than 10 gold, forbidden symbols, emoji and trimmed length, each
	 * with a message. Length is measured on the trimmed text but the untrimmed text is sent: " ab
	 * " trims to length 2, passes, and " ab " itself goes out.
	 */
	public void join(final String text) {
		if (text == null)
			return;
		if (text.equals(Self.player.getName()))
			return;
		if (Self.player.getGold() < 10) {
			game.showMessege("not enough gold");
			return;
		}
		if (stringFilter(text)) {
			game.showMessege("name is illegal");
			return;
		}
		if (EmojiUtils.isContainEmoji(text)) {
			game.showMessege("not allow emoji");
			return;
		}
		// For example, "a" (1) and "abcdefghijk" (11) are rejected; two to ten trimmed characters
		// pass.
		if (text.trim().length() < 2 || text.trim().length() > 10) {
			game.showMessege("name is too long or too short");
			return;
		}
		Request request = Request.valueOf((byte) 1, (byte) 16, text);
		SocketUtil.get().send(request, new ICallback<Response>() {
			@Override
			public void callback(Response response) {
				// A missing reply or a nonzero status is dropped with no message, and the dialog
				// stays open.
				if (response == null || response.getValueBytes() == null)
					return;
				if (response.getStatus() != 0)
					return;
				byte code = response.getValueBytes()[0];
				// A nonzero first value byte is shown to the player as its raw number.
				if (code != 0) {
					game.showMessege("" + code);
					return;
				}
				Self.player.setName(text);
				// The 10 deducted here matches the local threshold in join; the change is applied
				// locally only after the server confirms.
				Self.player.setGold(Self.player.getGold() - 10);
				StageHome stage = game.getStage(StageHome.class);
				if (stage != null)
					stage.refreshPlayerInfo();
				game.removeDialog();
			}
		});

	}

	// Returns true if the name contains a forbidden symbol.
	private boolean stringFilter(String str) throws PatternSyntaxException {
		// find() succeeds on the first matching character anywhere in the string, so one listed
		// symbol is enough to reject the name.
		String regEx = "[`~!@#$%^&*()+=|{}':;',//\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	@Override
	public void show() {
		// Gives the text field focus each time the dialog is shown.
		userField.becomeFirstResponder();
	}

	@Override
	public void pause() {
		userField.resignFirstResponder();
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
