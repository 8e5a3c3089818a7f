/*
 * Registers one processor for pushed chat batches in module 16. It appends each batch to the open
 * chat dialog on the libGDX application thread.
 */
package com.zalvovan.empire.modules.chat.handler;

import com.badlogic.gdx.Gdx;
import com.zalvovan.common.socket.ISocketClient;
import com.zalvovan.common.socket.handler.HandlerSupport;
import com.zalvovan.common.socket.handler.ResponseProcessorAdapter;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.viewt.stages.dialog.DialogChat;

import org.apache.mina.core.session.IoSession;

import var3d.net.center.VGame;

public class ChatHandler extends HandlerSupport {
    public ChatHandler(ISocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public void init() {
        registerProcessor(new ResponseProcessorAdapter<ResChat>() {

            @Override
            public byte getCmd() {
                return ChatCmd.PUSH_CENTENT_IN_QIANGSHOU;
            }

            @Override
            public Class<ResChat> getType() {
                return ResChat.class;
            }

            @Override
            public byte getModule() {
                return 16;
            }


            @Override
            public void callback(IoSession ioSession, Response response) {
                // The work is posted to the application thread, where the dialog is looked up and
                // changed.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A null response, value or chat list, or a chat dialog that is not open,
                        // drops the batch without error.
                        if (response == null) {
                            return;
                        }
                        ResChat value = (ResChat) response.getValue();
                        if(value == null || value.chats == null){
                            return;
                        }
                        DialogChat dialog = (DialogChat) VGame.game.getDialog(DialogChat.class);
                        if(dialog == null){
                            return;
                        }
                        // Chats are appended in list order, and the view is refreshed once after
                        // the whole batch rather than after each chat.
                        for (ChatDto chat : value.chats) {
                            dialog.addChat(chat);
                        }
                        dialog.refreshChatView();
                    }
                });

            }
        });


    }
}
