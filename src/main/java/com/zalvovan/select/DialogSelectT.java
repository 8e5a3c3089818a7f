/*
 * Invite dialog where the user picks a player count of 2 or 4 and a difficulty, then presses Send.
 * Send builds an InviteDto for the static onlinePlayerDto and sends it through SocketUtil. The
 * server's reply decides whether a message is shown or the player is dropped from StageHome's
 * online list, after which all dialogs close. init must run before send, because send reads both
 * select boxes it creates.
 */
package com.zalvovan.select;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.player.model.GameType;
import com.zalvovan.empire.modules.player.model.InviteDto;

import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VSelectBox;

public class DialogSelectT extends VDialog {
	public static OnlinePlayerDto onlinePlayerDto; 

	public DialogSelectT(VGame game) {
		super(game);
	}
	
	@Override
	public void init() {
		this.setAlignment(Align.center);
		this.setBackground(R.ui.dialogbg, 800, 400, 0);
		
		game.getLabel(R.strings.setting).touchOff().setFontScale(1.3f).setPosition(getWidth()/2-100,getHeight()-30, Align.top).show();
		
		game.getButton(R.ui.close).addClicAction().setPosition(getWidth()-2, getHeight()-2, Align.topRight).show().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.removeDialog();
			}
		});
		
		game.getTextButton(R.strings.send,R.ui.button).setSize(120, 30).addClicAction().setPosition(getWidth()*0.4f,30, Align.bottom).show().addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				send();
			}
		});
		
		
		game.getLabel(R.strings.playerNumber).setPosition(getWidth()-300,getHeight()/2+60).show();
		memeberSizeSelect = game.getSelectBox(R.ui.button_grey).getActor();
		memeberSizeSelect.setWidth(100);
		memeberSizeSelect.setHeight(20);
		// Two player-count options with 2 preselected, so memberSize is 2 unless the user changes
		// it.
		memeberSizeSelect.setItems(2,4);
		memeberSizeSelect.setSelected(2);
		memeberSizeSelect.setAlignment(Align.center);
		memeberSizeSelect.setPosition(getWidth()-200f, getHeight()/2+60);
		
		
		
		this.addActor( memeberSizeSelect);
		
		game.getLabel(R.strings.difficult).setPosition(getWidth()-300,getHeight()/2-50).show();
		mapSelect = game.getSelectBox(R.ui.button_grey).getActor();
		mapSelect.setWidth(100);
		mapSelect.setHeight(20);
		// The items are string resources, and send compares the selected one against the same
		// constants to choose a map id.
		mapSelect.setItems(R.strings.simple,R.strings.difficulty, R.strings.maddening);
		mapSelect.setSelected(R.strings.simple);
		mapSelect.setAlignment(Align.center);
		mapSelect.setPosition(getWidth()-200f, getHeight()/2-60);
		this.addActor( mapSelect);
		
	}
	/**
	 * Both boxes are assigned in init and read in send.
	 */
	VSelectBox<Integer> memeberSizeSelect;
	VSelectBox<String> mapSelect;
	
	private void send(){
		// Without a target player nothing is built or sent, and the dialog stays open.
		if(onlinePlayerDto == null ) return;
		InviteDto dto = new InviteDto();
		dto.gameType = GameType.MOBA.id;
		dto.kind = 8;
		dto.playerId = onlinePlayerDto.playerId;
		dto.name = onlinePlayerDto.name;
		dto.memberSize = memeberSizeSelect.getSelected();
		dto.maxFrameId = 93600;
		// map id follows the selected difficulty
		if(R.strings.lab.equals(mapSelect.getSelected())){
			dto.mapId =3;
		}else if(R.strings.maddening.equals(mapSelect.getSelected())){
			dto.mapId =2;
		}else if(R.strings.difficulty.equals(mapSelect.getSelected())){
			dto.mapId =1;
		}else{
		  // Reached by simple and by a null selection, since each test calls equals on the
		  // constant rather than on the selection. Difficulty gives 1 and maddening gives 2.
		  dto.mapId =0;
		}

				
		SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 21, dto), new ICallback<Response>() {
			@Override
			public void callback(Response response) {
				// A null response, or one without value bytes, does nothing and leaves the dialogs
				// open. Otherwise the first byte is read, so at least one byte is expected.
				if(response != null && response.getValueBytes() != null){
					byte b = response.getValueBytes()[0];
					if(b == 0)game.showMessege(R.strings.invitesend);
					// onlinePlayerDto is read here when the reply arrives, not when the request
					// was sent. The home stage is skipped if it does not exist.
					if(b == -1){
						StageHome h  = game.getStage(StageHome.class);
						if(h != null)h.removeOnline(onlinePlayerDto.playerId);
					}
					// Any reply carrying value bytes closes all dialogs, whatever its first byte.
					game.removeAllDialog();
					
				}
			}	});
		
		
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
	@Override
	public void show() {
		
	}

}
