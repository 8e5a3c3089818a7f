/*
 * Android activity that shows a privacy dialog until the flag under P_KEY in the "tenday"
 * preferences is true, then starts TendayGame with accelerometer and compass off and at most eight
 * sounds playing at once.
 */
package com.zalvovan.tenday.android;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.zalvovan.tenday.TendayGame;

import var3d.net.center.android.VAndroidLauncher;

public class AndroidLauncher extends VAndroidLauncher{
	
	/**
	 * Preference key for whether the privacy dialog was confirmed; TipDialogListener writes true
	 * here.
	 */
	public static final String P_KEY = "P_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("tenday", MODE_PRIVATE);
		if (!preferences.getBoolean(P_KEY, false)) {
			new PrivateDialog(this, new TipDialogListener(this, preferences)).show();
		}
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		//最多声音
		config.maxSimultaneousSounds = 8;
		initialize(new TendayGame(this), config);
	}
}
