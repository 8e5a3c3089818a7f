/*
 * Chat dialog for a match: a text field and a send button both pass the typed text to join, which
 * filters and rate-limits it, then posts it to the StageGameT chat view. In single-player, a few
 * case-insensitive keywords also act on the stage, such as changing the hero's state, pausing or
 * restarting units, or toggling the GL profiler. In multiplayer, the text is also sent to the
 * server. The time field carries the last accepted send between calls.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.StageGameT;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogGameChatT extends VDialog {

	private VTextField field_chat;
	/**
	 * Wall-clock milliseconds of the last message that passed the rate limit; 0 until the first
	 * one, so the first message is never throttled.
	 */
	private long time;

	public DialogGameChatT(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setEndAlpha(0.8f);
		this.setBackground(R.ui.dialog, 400, 100, 0);

		game.getButton(R.ui.close).setSize(40, 40).addClicAction()
				.setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show()
				.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						game.removeDialog();
					}
				});

		field_chat = game.getTextField("").setSize(200, 40)
				.setPosition(this.getWidth() / 2 - 50, 10, Align.bottom).show();
		field_chat.setKeyboardType(KeyboardType.ASCIICapable);
		field_chat.setReturnKeyType(ReturnKeyType.Next);
		field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
			@Override
			public boolean shouldReturn(VTextField textField) {
				// Pressing return on the keyboard sends the same way as the send button; returning
				// true tells the field the return was handled.
				join(field_chat.getText());
				return true;
			}
			@Override
			public void didEndEditing(VTextField textField) {
			}
			@Override
			public void didBeginEditing(VTextField textField) {
			}
			@Override
			public void keyboardWillShow(VTextField textField, boolean block, float keyboardWidth) {
			}
			@Override
			public String onEditingChanged(VTextField textField) {
				return null;
			}
		});

		game.getTextButton(R.strings.send, R.ui.button).setSize(80, 40).addClicAction()
		.setPosition(getWidth() - 80, 10, Align.bottom).show()
		.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				join(field_chat.getText());
			}
		});
	}

	protected void join(String s) {
		// Null and "" are dropped, and so is any text whose trimmed length exceeds 20 characters.
		// The field keeps its text on every early return.
		if (s == null || s.equals("") || s.trim().length() > 20) {
			return;
		}
		if (time > 0 && System.currentTimeMillis() - time < 500) {
			return;// 间隔半秒才能说话
		}
		// The timestamp is taken before the stage lookup, so a message dropped for a missing stage
		// still starts the half-second wait.
		time = System.currentTimeMillis();
		
		StageGameT stage=game.getStage(StageGameT.class);
		if(stage==null){
			return;
		}
		// Keywords are matched case-insensitively against the whole text, and the keyword itself
		// is still posted to chat afterwards.
		if(StageGameT.singlePlayer){
			if("god".equalsIgnoreCase(s)){
				stage.getMyHero().isGod=!stage.getMyHero().isGod;
			}
			if("gold".equalsIgnoreCase(s)){
				stage.getMyHero().gold+=1000;
			}
			if("exp".equalsIgnoreCase(s)){
				stage.getMyHero().addExp(1000);
			}
			if("power".equalsIgnoreCase(s)){
				stage.testMaxPower(stage.getMyHero());
			}
			if ("pause".equalsIgnoreCase(s)) {
				for (int i = 0; i < stage.units.size; i++) {
					GameBlockT block = stage.units.get(i);
					if (block.type == 0) {
						// Type-0 blocks get a counter of -1,000,000 and are set idle; the "start"
						// keyword below sets the counter back to 1000.
						block.noActionCnt = -1000 * 1000;
						block.idle();
					}
				}
			}
			if ("start".equalsIgnoreCase(s)) {
				for (int i = 0; i < stage.units.size; i++) {
					GameBlockT block = stage.units.get(i);
					if (block.type == 0) {
						block.noActionCnt = 1000;
					}
				}
			}
			if("debug".equalsIgnoreCase(s)){
				GLProfiler profiler = stage.profiler;
				// Toggles the profiler. On enabling, the counters are read straight away and s is
				// replaced with a summary line, so the chat shows that line instead of "debug".
				if(profiler.isEnabled()){
					profiler.disable();
				}else{
					profiler.enable();
					float dc = profiler.getDrawCalls();
					float tb = profiler.getTextureBindings();
					int ss = profiler.getShaderSwitches();
					int c = profiler.getCalls();
					s="c = " + c + " dc= " + dc + " tb= " + tb + " ss= " + ss + " v="
							+ profiler.getVertexCount().value;
				}
			}
		}
		
		String name=Self.player.getName();
		// For example, a 12-character name such as "abcdefghijkl" is shown as "abcdefghi".
		if (name.length() > 9) {
			name=name.substring(0, 9);// 最多9个
		}
		// The line is added locally before any network send, so the sender sees it even in
		// multiplayer.
		stage.addChat(new ChatDto(0, name, s));
		stage.refreshChatView();
		if(!StageGameT.singlePlayer){
			SocketUtil.get().sendAsync(Request.valueOf((byte) 20, (byte) 4, s));
		}
		// Cleared only on the path that posted the message.
		field_chat.setText("");
	}

	@Override
	public void show() {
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
