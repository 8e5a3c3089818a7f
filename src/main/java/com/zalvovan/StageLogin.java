/*
 * Runs the entry screen, which has an offline start and an online login. Both paths set
 * Self.player and StageHome.playerDto, then switch to StageHome. The offline path uses a local
 * placeholder player; the online path logs in over the socket. init restores the saved test mode,
 * user name and fps limit, starts the UDP client and plays music. A hidden multi-touch gesture in
 * touchDown toggles test mode, which shows or hides the server-select button and saves the choice.
 */
package com.zalvovan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.common.db.pk.ServerEntityIdRule;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.model.Result;
import com.zalvovan.empire.modules.player.model.PlayerDto;
import com.zalvovan.empire.modules.player.model.ReqLogin;
import com.zalvovan.empire.modules.player.model.ResLogin;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.stages.StageAdapter;
import com.zalvovan.viewt.stages.dialog.DialogAddress;
import com.zalvovan.viewt.utils.TimeUtil;

import var3d.net.center.VGame;

/**
 * 介绍:登录画面
 */
public class StageLogin extends StageAdapter {

	public StageLogin(VGame game) {
		super(game, false);
	}

	@Override
	public void init() {
		//登录背景
		setBackground(R.ui.loginbg);

		//单机模式按钮
		game.getTextButton(R.strings.singleMode, R.ui.button).setSize(100, 30).addClicAction()
				.setPosition(getRight() - 100, getHeight() - 50, Align.bottom).show()
		.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.isSingle = true;
				singleStartGame();
			}
		});

		//登陆按钮
		game.getTextButton(R.strings.login, R.ui.button).setSize(120, 30).addClicAction()
				.setPosition(getWidth() / 2, getHeight() / 6, Align.bottom).show()
		.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Config.isSingle = false;
				login();
			}
		});

		//服务器选择按钮,测试模式下显示
		btn_select = game.getTextButton("select", R.ui.button).setSize(120, 30).addClicAction()
				.setPosition(getWidth() / 2, getHeight() / 16, Align.bottom).show();
		btn_select.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.showDialog(DialogAddress.class);
			}
		});
		// The button shows while the saved test mode is on; the test gesture in touchDown toggles it.
		Config.test = game.save.getBoolean("test", false);
		btn_select.setVisible(Config.test);
		
		game.playMusic("audio/bg.mp3");
		
		//初始化用户名
		String userN = game.save.getString("userName");
		// Only a non-empty saved name replaces Self.userName.
		if(userN != null && !userN.equals("")) {
			Self.userName = userN;
		}
		// The flag is true when the saved value is 30, which is also the default when nothing is
		// saved.
		Config.isFpsLimit = game.save.getInteger("fpslimit", 30) == 30;
		UdpClient.get().start();
		game.showFps();
	}

	private void login() {
		ReqLogin req = new ReqLogin();
		req.setGameId(3);
		req.setServerId(1);
		req.setUserName(Self.userName);
		// The platform is sent only when there is no user name, which is the case before the first
		// successful login.
		if(Self.userName == null) {
			req.setPlatform(Config.platform);
		}
		
		SocketUtil.get().send(Request.valueOf((byte) 1, (byte) 3, req), new ICallback<Response>() {
			@Override
			public void callback(Response resp) {
				// A null response, a null body or a nonzero status ends silently, leaving the user
				// on this screen.
				if (resp == null || resp.getValueBytes() == null || resp.getStatus() != 0) {
				} else {
					Result result = ProtoUtil.parseObject(resp.getValueBytes(), Result.class);
					if(result == null) return;
					
					if(result.getCode() != 0){
						return;
					}
					
					// A result code of 0 is taken to mean the content is a ResLogin.
					ResLogin res = (ResLogin) result.getContent();
					
					//保存用户名字
					String userName = String.valueOf(ServerEntityIdRule.getAutoIncrPartFromUser(res.getPlayerDto().getId()));
					game.save.putString("userName", userName);
					game.save.flush();
					Self.userName = userName;
					
					//提前将字体保存下一按钮显示
					game.getFont().appendText(res.getPlayerDto().getName());
					
					loginAction(res);
				}
			}
		});
	}

	/**
	 * Count of qualifying touches in the hidden gesture. It is never reset.
	 */
	private int downcnt;
	/**
	 * A server time of zero or less skips TimeUtil.init and only logs. This path turns the
	 * heartbeat on.
	 */
	public void loginAction(ResLogin res) {
		long serverTime = res.getServerTime();
		if (serverTime > 0) {
			TimeUtil.init(serverTime);
		} else {
			Gdx.app.log("trance", "同步服务器时间错误");
		}

		//设置自己信息
		PlayerDto playerDto = res.getPlayerDto();
		Self.player = playerDto;
		SocketUtil.heartbeat = true;

		StageHome.playerDto = playerDto;
		game.setStage(StageHome.class);
	}
	
	/**
	 * The offline path sends no request: the player gets id 1 and name "test", and the heartbeat
	 * is off.
	 */
	public void singleStartGame() {
		PlayerDto playerDto = new PlayerDto();
		playerDto.setId(1L);
		playerDto.setName("test");
		Self.player = playerDto;
		SocketUtil.heartbeat = false;

		StageHome.playerDto = playerDto;
		game.setStage(StageHome.class);
	}
	
	private Button btn_select;
	
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		
		// A touch counts only for pointer index 2 or higher, with screen x and y each below a
		// third of the stage size. The 5th counting touch shows a debug message. The 10th toggles
		// test mode. Later touches never equal 10 again, so the toggle happens once per stage
		// instance.
		if(pointer > 1 && screenX < getWidth() / 3 &&  screenY < getHeight() / 3) {
			downcnt++;
			
			if(downcnt == 5) {
				game.showMessege(screenX + "  " + screenY + "   " + pointer + "  " + button + "  = " + downcnt);
			}
			if(downcnt == 10) {
				game.showMessege(" " + downcnt);
				
				if(Config.test) {
					Config.test = false;
					btn_select.setVisible(false);
					game.save.putBoolean("test", false);
				} else {
					Config.test = true;
					btn_select.setVisible(true);
					game.showFps();
					game.save.putBoolean("test", true);
				}
				game.save.flush();
			}
		}
		
		// Every touch is still passed to the superclass, whether or not it counted.
		return super.touchDown(screenX, screenY, pointer, button);
	}

}
