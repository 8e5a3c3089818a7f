package com.zalvovan.tenday.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.zalvovan.tenday.TendayGame;

import var3d.net.center.VListener;

/**
 * The desktop start: it does the host's part that AndroidLauncher does on Android. Run it with
 * src/main/assets as the working directory.
 */
public class DesktopLauncher implements VListener {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("tenday");
		config.setWindowedMode(854, 480);
		new Lwjgl3Application(new TendayGame(new DesktopLauncher()), config);
	}
}
