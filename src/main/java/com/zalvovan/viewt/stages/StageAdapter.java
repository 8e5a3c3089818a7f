package com.zalvovan.viewt.stages;

import var3d.net.center.VGame;
import var3d.net.center.VStage;

/**
 * VStage with empty lifecycle methods, so a stage overrides only what it uses. Re-entering a
 * stage runs init() again unless it overrides reStart().
 */
public abstract class StageAdapter extends VStage {

	public StageAdapter(VGame game) {
		super(game);
	}

	public StageAdapter(VGame game, boolean flag) {
		super(game, flag);
	}

	@Override
	public void start() {
	}

	@Override
	public void show() {
	}

	@Override
	public void reStart() {
		init();
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void back() {
	}

	@Override
	public void changing(float delta, float progress) {
	}
}
