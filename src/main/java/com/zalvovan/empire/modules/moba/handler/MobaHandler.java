/*
 * Registers twelve processors for pushed room and match messages in module 20 and routes each one
 * to the screen involved. Every callback posts its work to the libGDX application thread and casts
 * the response value to the class its getType names. It then looks up StageHome, StageTeamSelectT
 * or StageGameT through VGame, and the handlers that look up a stage drop the message when that
 * stage is absent. Chat, join and exit pushes go to the game stage only while it is running, and
 * otherwise to team selection. Two pushes switch to team selection after setting its static
 * roomDto and singlePlayer fields.
 */
package com.zalvovan.empire.modules.moba.handler;

import com.badlogic.gdx.Gdx;
import com.zalvovan.StageHome;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.moba.model.MobaMemberDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomDto;
import com.zalvovan.empire.modules.moba.model.MobaRoomView;
import com.zalvovan.empire.modules.moba.model.ResHeroUpdate;
import com.zalvovan.empire.modules.moba.model.ResIndexChange;
import com.zalvovan.empire.modules.rts.model.ResLoading;
import com.zalvovan.viewt.stages.StageGameT;
import com.zalvovan.viewt.stages.StageTeamSelectT;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

/**
 * No processor is registered until init() runs.
 */
public class MobaHandler extends HandlerSupport {
    public MobaHandler(ISocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public void init() {
        // All players are ready. The Integer value is not read: the arrival of the push alone
        // calls onServerGameStart on the team selection stage.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.READY_ALL_PUSH;
            }

            @Override
            public Class<?> getType() {
                return Integer.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                // Stages are looked up and changed only inside the posted runnable on the
                // application thread. Every processor below does the same.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                        if (teamSelect != null) {
                            teamSelect.onServerGameStart();
                        }
                    }
                });
            }
        });

        // Loading progress: a value with index 2 and percent 75 reaches the game stage as
        // loadingUpdate(2, 75).
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.LOADING_PUSH;
            }

            @Override
            public Class<?> getType() {
                return ResLoading.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ResLoading value = (ResLoading) response.getValue();
                        int index = value.index;
                        int percent = value.percent;
                        StageGameT game = VGame.game.getStage(StageGameT.class);
                        if (game != null) {
                            game.loadingUpdate(index, percent);
                        }
                    }
                });
            }
        });

        // The Integer value is not read. This push reaches the team selection stage as
        // onAllLoadingDone, not the game stage.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.START_PUSH;
            }

            @Override
            public Class<?> getType() {
                return Integer.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                        if (teamSelect != null) {
                            teamSelect.onAllLoadingDone();
                        }
                    }
                });
            }
        });
        // A chat line goes to the game stage only when that stage exists and running is true.
        // Otherwise it goes to team selection, and it is lost when neither stage is present.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.CHAT_PUSH;
            }

            @Override
            public Class<?> getType() {
                return ChatDto.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ChatDto value = (ChatDto) response.getValue();
                        StageGameT game = VGame.game.getStage(StageGameT.class);
                        if (game != null && game.running) {
                            game.addNewChat(value);
                        } else {
                            StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                            if (teamSelect != null) {
                                teamSelect.addNewChat(value);
                            }
                        }
                    }
                });
            }
        });


        // A join becomes a chat line with the player's name and the text "join the game". In a
        // running game the chat is shown before the member is added. In team selection the member
        // is added first, then the chat.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.JOIN_PUSH;
            }

            @Override
            public Class<?> getType() {
                return MobaMemberDto.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MobaMemberDto value = (MobaMemberDto) response.getValue();
                        StageGameT game = VGame.game.getStage(StageGameT.class);
                        // The chat record is built before the running check because both branches
                        // use it.
                        ChatDto chatDto = new ChatDto();
                        chatDto.setName(value.playerName);
                        chatDto.setContent("join the game");

                        if (game != null && game.running) {
                            game.addNewChat(chatDto);
                            game.addNewMember(value);
                        } else {
                            StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                            if (teamSelect != null) {
                                teamSelect.add(value);
                                teamSelect.addNewChat(chatDto);
                            }
                        }
                    }
                });
            }
        });

        // Joining a match already under way. A null room or a room with no member list is ignored.
        // Otherwise the room is flagged reconnect, all dialogs are removed, and the static roomDto
        // and singlePlayer fields are set before setStage, so they are in place when team
        // selection is switched to.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.GAMEING_JOIN_PUSH;
            }

            @Override
            public Class<?> getType() {
                return MobaRoomDto.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MobaRoomDto value = (MobaRoomDto) response.getValue();
                        if (value == null || value.members == null) {
                            return;
                        }
                        value.reconnect = true;
                        VGame.game.removeAllDialog();
                        StageTeamSelectT.singlePlayer = false;
                        StageTeamSelectT.roomDto = value;
                        VGame.game.setStage(StageTeamSelectT.class);
                    }
                });
            }
        });

        // Only room views whose type is 8 reach StageHome.onNewRoomEvent; any other type is
        // ignored.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.NEW_ROOM_PUSH;
            }

            @Override
            public Class<?> getType() {
                return MobaRoomView.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MobaRoomView value = (MobaRoomView) response.getValue();
                        if (value.type == 8) {
                            StageHome home = VGame.game.getStage(StageHome.class);
                            if (home != null) {
                                home.onNewRoomEvent(value);
                            }
                        }
                    }
                });
            }
        });

        // In a running game a leaving member only produces an "exit the game" chat line. The
        // member is handed to teamSelect.exit only outside a running game.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.EXIT_PUSH;
            }

            @Override
            public Class<?> getType() {
                return MobaMemberDto.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            // The chat line carries the leaving player's name. Outside a running game the push is
            // dropped when team selection is absent.
            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        MobaMemberDto value = (MobaMemberDto) response.getValue();
                        StageGameT game = VGame.game.getStage(StageGameT.class);
                        if (game != null && game.running) {
                            ChatDto chatDto = new ChatDto();
                            chatDto.setName(value.playerName);
                            chatDto.setContent("exit the game");
                            game.addNewChat(chatDto);
                        } else {
                            StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                            if (teamSelect != null) {
                                teamSelect.exit(value);
                            }
                        }
                    }
                });
            }
        });

        // Hero choice updates are applied only on the team selection stage. If that stage is
        // absent they are dropped, even during a running game.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.HERO_UPDATE_PUSH;
            }

            @Override
            public Class<?> getType() {
                return ResHeroUpdate.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ResHeroUpdate value = (ResHeroUpdate) response.getValue();
                        StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                        if (teamSelect != null) {
                            teamSelect.updateSelectHero(value);
                        }
                    }
                });
            }
        });

        // Slot changes take the same route, through changeIndex on the team selection stage.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.INDEX_CHANGE_PUSH;
            }

            @Override
            public Class<?> getType() {
                return ResIndexChange.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ResIndexChange value = (ResIndexChange) response.getValue();
                        StageTeamSelectT teamSelect = VGame.game.getStage(StageTeamSelectT.class);
                        if (teamSelect != null) {
                            teamSelect.changeIndex(value);
                        }
                    }
                });
            }
        });

        // The value is unboxed to int, so a null Integer here throws inside the posted runnable.
        // The room id is passed to StageHome.removeRoom.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.ROOM_REMOVE_PUSH;
            }

            @Override
            public Class<?> getType() {
                return Integer.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        int roomId = (Integer) response.getValue();
                        StageHome home = VGame.game.getStage(StageHome.class);
                        if (home != null) {
                            home.removeRoom(roomId);
                        }
                    }
                });
            }
        });

        // Starting another match. Any running game is force-exited first, then dialogs are removed
        // and team selection is shown for the new room. Unlike GAMEING_JOIN_PUSH, the reconnect
        // flag is not set.
        registerProcessor(new ResponseProcessorAdapter<Object>() {

            @Override
            public byte getCmd() {
                return MobaCmd.NEW_GAME_PUSH;
            }

            @Override
            public Class<?> getType() {
                return MobaRoomDto.class;
            }

            @Override
            public byte getModule() {
                return 20;
            }

            @Override
            public void callback(IoSession ioSession, final Response response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        forceExitGame();
                        MobaRoomDto value = (MobaRoomDto) response.getValue();
                        VGame.game.removeAllDialog();
                        StageTeamSelectT.roomDto = value;
                        StageTeamSelectT.singlePlayer = false;
                        VGame.game.setStage(StageTeamSelectT.class);
                    }
                });
            }
        });

    }


    /**
     * 如果游戏中 强制退出游戏
     */
    private void forceExitGame() {
        // Only a game stage that exists and has running set is ended; otherwise the call does
        // nothing.
        StageGameT game = VGame.game.getStage(StageGameT.class);
        if (game != null && game.running) {
            game.forceExitGame();
        }
    }
}
