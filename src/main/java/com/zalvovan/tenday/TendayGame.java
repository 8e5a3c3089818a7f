/*
 * Sets up the game on a fixed 854x480 surface with a size-12 default font and Chinese text, then
 * in init loads resources, starts socket setup, initialises the database service and opens the
 * login stage.
 */
package com.zalvovan.tenday;

import com.zalvovan.R;
import com.zalvovan.StageLogin;
import com.zalvovan.common.basedb.BasedbService;
import com.zalvovan.common.util.SocketUtil;

import var3d.net.center.VGame;
import var3d.net.center.VListener;
import var3d.net.center.freefont.FreePaint;

public class TendayGame extends VGame {

	public TendayGame(VListener listener) {
		super(listener);
		setSize(854, 480);
		setDefaultFont(new FreePaint(12));
		setLanguage(Languages.zh);
	}

	@Override
	public void init() {
		setIsCloseShortcut(true);
		setResources(R.class);
		
		// Socket setup runs on its own thread, so init carries on to the database and login stage
		// without waiting for it.
		new Thread(){
			public void run() {
				SocketUtil.get().init();
			}
		}.start();
		
		BasedbService.init();
		
		setStage(StageLogin.class);
	}
}
