package com.zalvovan.common.socket;

import com.zalvovan.viewt.stages.StageGameT;

import java.util.ArrayDeque;

import var3d.net.center.VGame;

/**
 * Hands one received frame packet to the running game on the libgdx thread. Instances are pooled:
 * obtain() runs on the UDP receiver thread, run() returns the instance on the libgdx thread.
 */
public class UdpRannable implements Runnable {
    private static final ArrayDeque<UdpRannable> pool = new ArrayDeque<UdpRannable>();

    public int end;
    public byte[] data;
    public int length;

    public static UdpRannable obtain() {
        synchronized (pool) {
            UdpRannable r = pool.poll();
            return r != null ? r : new UdpRannable();
        }
    }

    @Override
    public void run() {
        try {
            StageGameT game = VGame.game.getStage(StageGameT.class);
            // Before the game runs its action buffers are not set up, so packets are dropped.
            if (game != null && game.running) {
                game.fixedUpdateDecode(end, data, length, true);
            }
        } finally {
            data = null;
            synchronized (pool) {
                pool.push(this);
            }
        }
    }
}
