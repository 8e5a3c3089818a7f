/*
 * Dialog for entering the server ip and port, prefilled from the saved values. The OK button and
 * the port field's return key both send the raw field texts to join(). join() fills blanks with
 * defaults, rejects a non-numeric port, stores both values, starts the UDP client and closes every
 * dialog. It then runs the socket setup on the shared executor.
 */
package com.zalvovan.viewt.stages.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalvovan.R;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.common.util.SocketUtil;

import var3d.net.center.KeyboardType;
import var3d.net.center.ReturnKeyType;
import var3d.net.center.VDialog;
import var3d.net.center.VGame;
import var3d.net.center.VLabel;
import var3d.net.center.VTextField;

public class DialogAddress extends VDialog {

    private VTextField ip;
    private VTextField port;

    public DialogAddress(VGame game) {
        super(game);
    }

    @Override
    public void init() {
        setBackground(400, 300, Color.LIGHT_GRAY);

        VLabel label_chose = game.getLabel("select server").touchOff().setFontScale(1.3f)
                .setPosition(getWidth() / 2, getHeight() - 30, Align.top).show();

        // 关闭按钮
        Button btnClose = game.getTextButton("X", R.ui.button).setSize(40, 40).addClicAction()
                .setPosition(getWidth() - 2, getHeight() - 2, Align.topRight).show();
        // The close button removes only this dialog and keeps the typed values unsaved.
        btnClose.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                game.removeDialog();
            }
        });

        // 确认按钮
        Button btnOk = game.getTextButton("OK", R.ui.button).setSize(120, 30).addClicAction()
                .setPosition(getWidth() * 0.5f, 30, Align.bottom).show();
        btnOk.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Reads the fields at click time, so edits made since init() are used.
                join(ip.getText(), port.getText());
            }
        });

        ip = game.getTextField("").setSize(200, 40)
                .setPosition(getWidth() / 2, label_chose.getY() - 20, Align.top).show();
        game.getLabel("ip:").setPosition(pref().getX(), pref().getY(Align.center), Align.right).show();
        ip.setMessageText("input new ip");
        ip.setKeyboardType(KeyboardType.ASCIICapable);
        ip.setReturnKeyType(ReturnKeyType.Next);
        // Prefills the saved ip, or the built-in default when nothing has been stored yet.
        ip.setText(game.save.getString("ip", "203.0.113.10"));

        port = game.getTextField("").setSize(200, 40)
                .setPosition(getWidth() / 2, ip.getY() - 10, Align.top).show();

        game.getLabel("port:").setPosition(pref().getX(), pref().getY(Align.center), Align.right).show();
        port.setMessageText("input new port");
        port.setKeyboardType(KeyboardType.ASCIICapable);
        port.setReturnKeyType(ReturnKeyType.Join);
        // Shows the last saved port, or the default when none is stored.
        port.setText(String.valueOf(game.save.getInteger("port", 10001)));
        // Only shouldReturn acts; the other callbacks are left empty.
        port.setVTextFieldListener(new VTextField.VTextFieldListener() {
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
                // Pressing the keyboard's Join key on the port field connects just as OK does.
                join(ip.getText(), port.getText());
                return true;
            }

            @Override
            public String onEditingChanged(VTextField textfield) {
                return null;
            }
        });
    }

    /** 处理结果输入 */
    public void join(String ip, String port) {
        // A blank field falls back to the built-in default, ip 203.0.113.10 or port 10001, not to
        // the saved value the field started with.
        if (ip == null || ip.equals(""))
            ip = "203.0.113.10";
        if (port == null || port.equals(""))
            port = "10001";
        int portNumber;
        try {
            // For example, "10002" parses to 10002, while "10a02" throws and leads to the early
            // return.
            portNumber = Integer.valueOf(port);
        } catch (NumberFormatException e) {
            // A port that is not numeric is refused: nothing is saved and the dialogs stay open.
            return;
        }
        // Saving and flushing before connecting means the next opening of this dialog shows these
        // values even if the connection fails.
        game.save.putString("ip", ip);
        game.save.putInteger("port", portNumber);
        game.save.flush();
        UdpClient.get().start();
        // Removes all dialogs, not only this one, before the connection is made.
        game.removeAllDialog();
        // The socket init is handed to the executor, so join() returns without waiting for it.
        SocketUtil.executor.execute(new Runnable() {
            @Override
            public void run() {
                SocketUtil.get().init();
            }
        });
    }

    @Override
    public void show() {
        // On show, focus moves from the port field to the ip field.
        port.resignFirstResponder();
        ip.becomeFirstResponder();
    }

    @Override
    public void pause() {
        // Drops the ip field's focus while the dialog is paused.
        ip.resignFirstResponder();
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
