package com.zalvovan.common.util;

import com.badlogic.gdx.Gdx;

import var3d.net.center.VGame;

/**
 * Shows short messages from any thread, as a toast on the libgdx thread.
 */
public class MsgUtil {
    private static final MsgUtil ins = new MsgUtil();

    public static MsgUtil getInstance() {
        return ins;
    }

    public void showMsg(final String text) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                VGame.game.showMessege(text);
            }
        });
    }
}
