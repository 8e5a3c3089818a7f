/*
 * Runs request/response traffic to the game server on one worker thread and delivers callbacks on
 * the libGDX application thread. init() must create the ClientService before send, sendAsync or
 * offlineReconnect use it. send() allows one pending request at a time. When there is no reply or
 * the reply has status 3, it starts a reconnect on a second single-thread executor, except for
 * login and heartbeat requests. offlineReconnect() retries the reconnect request, rebuilding the
 * session between failures. On success it clears the team selection stage's registered flag.
 */
package com.zalvovan.common.util;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.player.handler.PlayerCmd;
import com.zalvovan.empire.modules.player.model.ReqReconnect;
import com.zalvovan.empire.modules.player.model.Self;
import com.zalvovan.net.ClientService;
import com.zalvovan.net.ClientServiceImpl;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.stages.StageTeamSelectT;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import var3d.net.center.VGame;

public class SocketUtil {
    private static ClientService clientService;
    public static Future<?> future;
    private static SocketUtil ins;
    /**
     * True while a logged-in server session should be kept alive with heartbeats.
     */
    public static volatile boolean heartbeat;

    static {
        ins = new SocketUtil();
    }

    public static SocketUtil get() {
        return ins;
    }

    /**
     * Replaces any earlier ClientService with a new one. Being synchronized, concurrent calls run
     * one after the other.
     */
    public synchronized void init() {
        clientService = new ClientServiceImpl();
        clientService.init();
    }

    /**
     * In single-player mode nothing is sent and the callback never runs. If the previous send has
     * not finished, this request is dropped, not queued, after a waiting message is shown.
     */
    public void send(final Request request, final ICallback<Response> callback) {
        if (Config.isSingle) {
            return;
        }
        if (future != null && !future.isDone()) {
            MsgUtil.getInstance().showMsg("waiting....");
            return;
        }
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                final Response response = clientService.send(request);
                // A null reply is treated as a failed connection: the callback is skipped in both
                // branches.
                if (response == null) {
                    MsgUtil.getInstance().showMsg("connection server failed reconnecting....");
                    //断线重连
                    if (needReconnect(request)) {
                        offlineReconnect();
                        return;
                    }
                    return;
                }
                // On status 3 the callback is skipped, and a reconnect starts unless the request
                // is a login or heartbeat.
                if(response.getStatus() == 3){
                    if(needReconnect(request)){
                        offlineReconnect();
                    }
                    return;
                }

                if (callback != null) {
                    //通过post 回调在libgdx 线程执行
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(response);
                        }
                    });
                }
            }
        });
    }

    /**
     * False only for module 1 with LOGIN or HEARTBEAT, so a failed login or heartbeat never starts
     * a reconnect. Module 1 with any other command, or any other module, gives true.
     */
    public boolean needReconnect(Request request) {
        return request.getModule() != 1 || (request.getCmd() != PlayerCmd.LOGIN && request.getCmd() != PlayerCmd.HEARTBEAT);
    }

    /**
     * Queued on the same executor as send() but not limited by the pending-send check, so it runs
     * after earlier queued work, in submit order. No reply is delivered to the caller.
     */
    public void sendAsync(final Request request) {
        if (Config.isSingle) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                clientService.sendAsync(request);
            }
        });
    }

    /**
     * One thread with an unbounded queue, so tasks run one at a time in the order they were
     * submitted.
     */
    public final static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * A separate thread, so a reconnect submitted from inside a send task can run without waiting
     * for that task to end.
     */
    public final static ThreadPoolExecutor executor_rec = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Both retry loops count from 1 to 6. That allows up to 6 reconnect requests, with up to 6
     * createNewSession tries after each null reply.
     */
    public final static int trycount = 7;
    public static Future<?> future_rec;

    public void offlineReconnect() {
        // Ignored while an earlier reconnect is still running.
        if (future_rec != null && !future_rec.isDone()) {
            return;
        }
        System.out.println("开始发起重连...");
        future_rec = executor_rec.submit(new Runnable() {
            @Override
            public void run() {
                ReqReconnect reconnect = new ReqReconnect();
                reconnect.setUserName(Self.userName);
                reconnect.setServer(1);
                for (int i = 1; i < trycount; i++) {
                    Request request = Request.valueOf((byte) 1, PlayerCmd.RECONNECT, reconnect);
                    Response response = clientService.send(request);
                    if (response == null) {
                        System.out.println("重连失败");
                        for (int j = 1; j < trycount; j++) {
                            System.out.println(" 第" + j + "次尝试重连...");
                            if (clientService.createNewSession()) {
                                break;
                            }
                        }
                        continue;
                    }
                    // The first reply byte is a result code. 0 is success. Any other code,
                    // including -25, ends the attempts, so only a null reply leads to another try.
                    byte code = response.getValueBytes()[0];
                    if (code == 0) {
                        System.out.println("断线重连成功");
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                                if(teamSelect != null){
                                    teamSelect.registered = false;
                                }
                            }
                        });
                        break;
                    }
                    if (code == -25) {
                        break;
                    }
                    System.out.println("断线重连失败 code =" + code);
                    break;
                }
            }
        });

    }
}
