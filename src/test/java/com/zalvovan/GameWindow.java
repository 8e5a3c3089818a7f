package com.zalvovan;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.zalvovan.tenday.TendayGame;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import var3d.net.center.VListener;

/**
 * Test helper: one real LWJGL3 window per test JVM (under Xvfb in CI) running TendayGame as the
 * desktop start does, with its preferences in a fresh home folder. Tests drive it on the GL thread.
 */
public final class GameWindow {

	public static TendayGame game;
	public static File home;
	/** The loopback port (free for TCP and UDP) that the game's "ip"/"port" preferences name. */
	public static int port;

	public static synchronized TendayGame start() throws Exception {
		if (game == null) {
			home = Files.createTempDirectory("tenday-home").toFile();
			System.setProperty("user.home", home.getPath());
			port = freePort();
			Properties prefs = new Properties();
			prefs.setProperty("ip", "127.0.0.1");
			prefs.setProperty("port", String.valueOf(port));
			new File(home, ".prefs").mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(home, ".prefs/tenday"))) {
				prefs.storeToXML(out, null);
			}
			game = new TendayGame(new VListener() {
			});
			Thread t = new Thread(() -> {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setWindowedMode(854, 480);
				new Lwjgl3Application(game, config);
			}, "gdx-window");
			t.setDaemon(true);
			t.start();
			waitFor(() -> game.getStage(StageLogin.class) != null, 60000);
		}
		return game;
	}

	private static int freePort() throws Exception {
		while (true) {
			try (ServerSocket tcp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
					DatagramSocket udp = new DatagramSocket(tcp.getLocalPort(), InetAddress.getLoopbackAddress())) {
				return tcp.getLocalPort();
			} catch (SocketException e) {
				// taken for UDP: try another
			}
		}
	}

	/** Runs the call on the GL thread and returns its result. */
	public static <T> T gl(Callable<T> call) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				f.complete(call.call());
			} catch (Throwable e) {
				f.completeExceptionally(e);
			}
		});
		return f.get(60, TimeUnit.SECONDS);
	}

	public static void gl(Runnable r) throws Exception {
		gl(() -> {
			r.run();
			return null;
		});
	}

	public static void waitFor(BooleanSupplier cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** Back to the login screen with no dialog open, as after a start: its init runs again. */
	public static StageLogin login() throws Exception {
		return gl(() -> {
			game.removeAllDialog();
			game.setStage(StageLogin.class);
			return game.getStage(StageLogin.class);
		});
	}

	/** Taps the centre of the actor through the game's input processor, as a finger would. */
	public static void tap(Actor a) throws Exception {
		gl(() -> {
			Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
			a.getStage().stageToScreenCoordinates(p);
			Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) p.x, (int) p.y, 0, 0);
		});
	}

	/** Taps the button (else label) showing this text on the dialogs, else on the current stage. */
	public static void tapText(String text) throws Exception {
		tap(gl(() -> {
			Actor a = find(game.getTopStage(), text);
			return a != null ? a : find(game.getStage(), text);
		}));
	}

	/** A field the game keeps private, read for a check. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Sets a field the game keeps private, e.g. to undo what an earlier test in this window left. */
	public static void setField(Object o, String name, Object value) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/** The visible button showing this text on the stage, else such a label, or null. */
	public static Actor find(Stage stage, String text) {
		Actor button = find(stage.getRoot(), text, TextButton.class);
		return button != null ? button : find(stage.getRoot(), text, Label.class);
	}

	private static Actor find(Group g, String text, Class<?> type) {
		for (Actor a : g.getChildren()) {
			if (!a.isVisible()) {
				continue;
			}
			if (type.isInstance(a) && text.contentEquals(a instanceof Label ? ((Label) a).getText() : ((TextButton) a).getText())) {
				return a;
			}
			if (a instanceof Group) {
				Actor found = find((Group) a, text, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
