/*
 * Holds the list of sound asset paths and a method that hands them all to the game's loader in one
 * call. The method prints the start time and the elapsed milliseconds to standard output.
 */
package com.zalvovan.viewt.utils;

import var3d.net.center.VGame;

public class SoundUtilT {
	/**
	 * The trailing comments give each path's array index. Inserting or removing an entry shifts
	 * every later index, so any code that picks a sound by position would get a different file.
	 */
	public final static String[] music = {
			"audio/wulin/bulletin.mp3",// 0
			"audio/fire/uzi.mp3",// 1
			"audio/fire/hitbody.mp3",// 2
			"audio/wulin/bulletout.mp3",// 3
			"audio/wolf/wolfdie.mp3",// 4
			"audio/explode/explode.mp3",// 5
			"audio/zombie/death.mp3",// 6
			"audio/fire/arrowhit.mp3",// 7
			"audio/wolf/wolfrun.mp3",// 8
			"audio/0.ogg",// 9
			"audio/zombie/attack.mp3",// 10
			"audio/wulin/boxing.mp3",// 11
			"audio/wolf/wolfatk.mp3",// 12
			"audio/wulin/girlhurt.wav",// 13
			"audio/womandeath.mp3",// 14
			"audio/fire/gunfire3.mp3",// 15
			"audio/fire/gunbig.mp3",// 16
			"audio/wulin/manhurt.wav",// 17
			"audio/wulin/roundkick.mp3",// 18
			"audio/wulin/wind.mp3",// 19
			"audio/victory.mp3",// 20
			"audio/7.ogg",// 21
			"audio/fire/spear.mp3",// 22
			"audio/wulin/swoosh.mp3",// 23
			"audio/greenhat/clock.mp3",// 24
			"audio/tractor/tractor.mp3",// 25
			"audio/tractor/tracrun.mp3",// 26
			"audio/treedrop.mp3",// 27
			"audio/wulin/mandie.mp3",// 28
			"audio/sgirl/gun3.mp3",// 29
			"audio/fire/ak47.mp3",// 30
			"audio/woman/fire.mp3",// 31
			"audio/wulin/womanhit.mp3",// 32
			"audio/wulin/manatk.mp3",// 33
			"audio/wulin/womanatk.mp3",// 34
			"audio/wulin/explode.mp3",// 35
			"audio/fire/gun.mp3",// 36
	};

	public static void loadSync() {
		long time = System.currentTimeMillis();
		System.out.println("load sound start " + time);
		// The whole array is passed in a single call, and the cost printed next is the time spent
		// inside it.
		VGame.game.loadMusicSync(music);
		System.out.println("load sound end cost [" + (System.currentTimeMillis() - time) + "]");
	}
}
