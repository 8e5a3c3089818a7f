/*
 * Each handler declares its payload class in getType: InviteDto, OnlinePlayerDto, or a bare Long.
 * ClientServiceImpl parses the payload into that class before calling callback on its I/O thread.
 * The callbacks only capture the Response there and touch UI state inside a Runnable posted to the
 * libgdx thread. ClientServiceImpl runs init while it sets up. A later registration for the same
 * module and cmd would replace these handlers.
 */
package com.zalvovan.empire.modules.player.handler;

import com.badlogic.gdx.Gdx;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.match.model.OnlinePlayerDto;
import com.zalvovan.empire.modules.player.model.InviteDto;
import com.zalvovan.viewt.stages.dialog.DialogInvite;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

/**
 * Registers handlers for module 1 server pushes: an invite, and players coming online or going
 * offline. Each handler posts its work to the libgdx thread.
 */
public class PlayerHandler extends HandlerSupport {
    /**
     * The client is held by HandlerSupport and used only by the registrations in init.
     */
    public PlayerHandler(ISocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public void init() {
        // The invite carries the inviter's id and name; accepting sends it back as (1,22).
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                // With module 1, cmd 101 gives ClientServiceImpl the routing key (1 << 8) | 101 =
                // 357.
                return PlayerCmd.INVITE_PUSH;
            }

            @Override
            public Class<?> getType() {
                // A payload that fails to parse as InviteDto leaves the value null, and then
                // callback is not called at all.
                return InviteDto.class;
            }

            @Override
            public byte getModule() {
                return 1;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The invite reaches the dialog through a static field. It is set before
                        // showDialog so it is in place when the dialog is shown.
                        DialogInvite.dto = (InviteDto) response.getValue();
                        VGame.game.showDialog(DialogInvite.class);
                    }
                });
            }
        });

        // A player came online: added to the home stage's online list.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return PlayerCmd.ONLINE_PUSH;
            }

            @Override
            public Class<?> getType() {
                return OnlinePlayerDto.class;
            }

            @Override
            public byte getModule() {
                return 1;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        StageHome home = VGame.game.getStage(StageHome.class);
                        // When getStage gives null, the new player is not added anywhere and the
                        // push has no effect.
                        if (home != null) {
                            home.updateOnlinePlayers((OnlinePlayerDto) response.getValue());
                        }
                    }
                });
            }
        });

        // A player went offline: the Long player id is removed from the home stage's list.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return PlayerCmd.OFFLINE_PUSH;
            }

            @Override
            public Class<?> getType() {
                // The payload is a bare JSON number, parsed as the Long id of the player who left.
                return Long.class;
            }

            @Override
            public byte getModule() {
                return 1;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        StageHome home = VGame.game.getStage(StageHome.class);
                        if (home != null) {
                            home.removeOnline((Long) response.getValue());
                        }
                    }
                });
            }
        });
    }
}
