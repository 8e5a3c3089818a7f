/*
 * Chat dialog that keeps the newest messages in chatQueue and redraws them in a scrolling table.
 * init() builds the table and at once asks the server for history (request 16/21). The callback
 * pushes each entry through addChat() and then redraws. Sending goes through join(), which filters
 * the text, throttles sends, shows the message locally and sends it asynchronously as request
 * 16/22. The queue is shared by history replies, local sends and any outside caller of addChat().
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.model.Request;
import com.zalvovan.common.socket.model.Response;
import com.zalvovan.common.util.ICallback;
import com.zalvovan.common.util.ProtoUtil;
import com.zalvovan.common.util.SocketUtil;
import com.zalvovan.empire.modules.chat.model.ChatDto;
import com.zalvovan.empire.modules.chat.model.ResChat;
import com.zalvovan.empire.modules.player.model.Self;

import java.util.LinkedList;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.UI;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VTextField;

public class DialogChat extends VDialog {

    private VTextField field_chat;

    /**
     * Holds at most chatTableLen entries, and the oldest are dropped first.
     */
    public LinkedList<ChatDto> chatQueue = new LinkedList<>();
    private static final float chatTableLen = 10;
    ScrollPane chatScrollPane;
    Table chatTable;

    /**
     * Time of the last accepted send in ms. Zero means nothing has been sent yet, so the first
     * message skips the throttle.
     */
    private long time;

    public DialogChat(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setAlignment(Align.center);
        setEndAlpha(0.8f);
        setBackground(R.ui.dialogbg, 500, 350, 0);

        // 关闭按钮
        Button btnClose = game.getButton(R.ui.close).setSize(40, 40).addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
        btnClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });

        field_chat = game.getTextField("").setSize(160, 40).setPosition(getWidth() / 2, 0, Align.bottom).show();
        field_chat.setKeyboardType(KeyboardType.ASCIICapable);
        field_chat.setReturnKeyType(ReturnKeyType.Next);
        // Only shouldReturn acts, sending the field text as the send button does.
        field_chat.setVTextFieldListener(new VTextField.VTextFieldListener() {
            @Override
            public void keyboardWillShow(VTextField textfield, boolean iskeyboard, float keyHeight) {
            }

            @Override
            public void didEndEditing(VTextField textfield) {
            }

            @Override
            public void didBeginEditing(VTextField textfield) {
            }

            @Override
            public boolean shouldReturn(VTextField textfield) {
                join(field_chat.getText());
                return true;
            }

            @Override
            public String onEditingChanged(VTextField textfield) {
                return null;
            }
        });

        game.getTextButton(R.strings.send, R.ui.button).setSize(120, 30).addClicAction()
                .setPosition(getWidth() - 80, 5, Align.bottom).show()
                .addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        DialogChat.this.join(field_chat.getText());
                    }
                });

        initChatTable();
    }

    /** 处理结果输入 */
    protected void join(String text) {
        if (text == null || text.equals("")) return;
        // The length is counted after trimming, so "  hi  " counts as 2, but the untrimmed text is
        // what gets shown and sent.
        if (text.trim().length() > 20) return;//过长

        // Throttle: after a send at t=1000, a retry at t=2500 gives 1500 < 2000 and is ignored,
        // and the field keeps its text.
        if (time > 0 && System.currentTimeMillis() - time < 2000) {
            return;
        }
        time = System.currentTimeMillis();
        // The message appears at once, with id 0 and the own player's name, without waiting for
        // the server.
        addChat(new ChatDto(0, Self.player.getName(), text));
        refreshChatView();
        // Fire-and-forget: no reply is handled. The field is cleared only on this accepted path.
        SocketUtil.get().sendAsync(Request.valueOf((byte) 16, (byte) 22, text));//通讯
        // 清除
        field_chat.setText("");
    }

    /** 初始化聊天界面 */
    private void initChatTable() {
        chatTable = new Table();
        chatScrollPane = new ScrollPane(chatTable);
        chatScrollPane.setPosition(10, getHeight() - 30, Align.topLeft);
        // setBounds sets x, y, width and height together, so the pane ends up at (0, 60) with size
        // 400x250 whatever setPosition gave.
        chatScrollPane.setBounds(0, 60, 400, 250);
        // Horizontal scrolling stays enabled and vertical scrolling is disabled.
        chatScrollPane.setScrollingDisabled(false, true);
        chatScrollPane.setCancelTouchFocus(false);
        chatScrollPane.setSmoothScrolling(true);
        // A zero fling time stops the pane coasting after a drag.
        chatScrollPane.setFlingTime(0);
        addActor(chatScrollPane);

        // Requested only after chatTable exists, because the reply redraws into it.
        syncChatInfo();// 获取历史聊天
    }

    // 同步聊天记录
    private void syncChatInfo() {
        // 获取聊天记录
        SocketUtil.get().send(Request.valueOf((byte) 16, (byte) 21, Integer.valueOf(0)), new ICallback<Response>() {

            @Override
            public void callback(Response response) {
                // A missing reply or body leaves the chat as it is.
                if (null == response || null == response.getValueBytes()) return;
                ResChat resChat = ProtoUtil.parseObject(response.getValueBytes(), ResChat.class);
                if (resChat == null) return;
                // Every history entry goes through addChat, so only the newest chatTableLen
                // survive, whatever the reply size.
                for (ChatDto chat : resChat.chats) {
                    addChat(chat);
                }
                refreshChatView();
            }
        });
    }

    /** 新消息到来 */
    public void addChat(ChatDto talkDTO) {
        chatQueue.add(talkDTO);
        // For example, the 11th add makes the size 11 > 10, so the first entry is removed.
        if (chatQueue.size() > chatTableLen) {
            chatQueue.removeFirst();
        }
    }

    /** 刷新聊天列表 */
    public void refreshChatView() {
        // On an empty queue the table is left as it was rather than cleared.
        if (chatQueue.isEmpty()) return;

        // Fully rebuilt each time, one row per message: the name cell, then the green content
        // cell.
        chatTable.clearChildren();
        for (ChatDto chat : chatQueue) {
            if (chat == null) continue;
            // 姓名
            UI labelName = game.getLabel(chat.getName() + ": ").setFontScale(.7f).setAlignment(Align.topLeft);
            chatTable.add(labelName.getActor()).minSize(10).pad(5);
            // 内容
            UI labelContent = game.getLabel(chat.getContent()).setColor(Color.GREEN).setFontScale(.7f).setAlignment(Align.topLeft);
            chatTable.add(labelContent.getActor()).minSize(10).pad(5);
            chatTable.row();
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void reStart() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void start() {
    }
}
