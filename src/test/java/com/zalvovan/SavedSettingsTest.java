/*
 * Checks that values kept in game.save are applied when the login stage is built again through
 * login(): the frame-rate limit flag, test mode with its server button, and the UDP address chosen
 * in the address dialog. Every change to saved or game state is made inside gl. All tests share
 * one game started once, so a saved value one test writes stays for the next; the address test
 * puts the saved port back in its finally block.
 */
package com.zalvovan;

import static com.zalvovan.GameWindow.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.ObjectMap;
import com.zalvovan.common.socket.UdpClient;
import com.zalvovan.tenday.TendayGame;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.stages.dialog.DialogAddress;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.BeforeClass;
import org.junit.Test;

import var3d.net.center.VGame;
import var3d.net.center.VTextField;

/** Saved settings reach the game when the login screen starts again, as after a restart. */
@SuppressWarnings("unchecked")
public class SavedSettingsTest {

	/**
	 * Shared by every test and set once in open.
	 */
	static TendayGame game;

	@BeforeClass
	public static void open() throws Exception {
		game = start();
	}

	@Test
	public void savedFrameRateLimitIsLoaded() throws Exception {
		// 60 leaves the limit off and 30 turns it on; each value takes effect only through the
		// login() that follows it.
		gl(() -> game.save.putInteger("fpslimit", 60));
		login();
		assertFalse(Config.isFpsLimit);
		gl(() -> game.save.putInteger("fpslimit", 30));
		login();
		assertTrue(Config.isFpsLimit);
	}

	@Test
	public void savedTestModeShowsServerButtonAndTurningItOffHidesIt() throws Exception {
		gl(() -> game.save.putBoolean("test", true));
		StageLogin login = login();
		Button select = field(login, "btn_select");
		assertTrue(Config.test);
		assertTrue(select.isVisible());
		setField(login, "downcnt", 0); // the gesture counts once per login stage, which the window keeps
		gl(() -> {
			for (int i = 0; i < 10; i++) {
				// Ten touches with pointer 2 turn test mode off, hide the button and save false;
				// the default of true in the read below makes that assert pass only if false was
				// really written.
				login.touchDown(10, 10, 2, 0);
			}
		});
		assertFalse(Config.test);
		assertFalse(select.isVisible());
		assertFalse(game.save.getBoolean("test", true));
	}

	@Test
	public void addressDialogMovesUdpAndShowsSavedPort() throws Exception {
		login();
		// Port 0 takes a free loopback port, and the 5000 ms timeout makes receive fail rather
		// than hang if nothing arrives.
		try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(5000);
			String port = String.valueOf(server.getLocalPort());
			gl(() -> {
				game.showDialog(DialogAddress.class);
				((DialogAddress) game.getDialog(DialogAddress.class)).join("127.0.0.1", port);
			});
			UdpClient.get().send(new byte[] {1, 2, 3, 4});
			DatagramPacket p = new DatagramPacket(new byte[8], 8);
			// Four bytes sent into an 8-byte buffer: a length of 4 shows the datagram reached the
			// new address whole.
			server.receive(p);
			assertEquals(4, p.getLength());
			// After a restart the dialog is made anew: drop the kept one.
			java.lang.reflect.Field kept = VGame.class.getDeclaredField("dialogs");
			kept.setAccessible(true);
			gl(() -> {
				game.removeAllDialog();
				try {
					((ObjectMap<Object, ?>) kept.get(game)).remove(DialogAddress.class);
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
				game.showDialog(DialogAddress.class);
			});
			VTextField shown = field(game.getDialog(DialogAddress.class), "port");
			assertEquals(port, shown.getText());
			// A port that is not a number is refused: nothing is saved and the dialog stays open.
			gl(() -> ((DialogAddress) game.getDialog(DialogAddress.class)).join("10.0.0.1", "x1"));
			assertEquals("127.0.0.1", game.save.getString("ip"));
			assertEquals(port, String.valueOf(game.save.getInteger("port")));
			assertNotNull(game.getDialog(DialogAddress.class).getStage());
		} finally {
			gl(() -> game.save.putInteger("port", GameWindow.port).flush());
		}
	}
}
