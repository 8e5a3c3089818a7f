/*
 * Starts AndroidLauncher under Robolectric, with a shadow that passes the OpenGL ES 2 check, and
 * checks the consent dialog on first start. Agreeing stores the choice, cancelling finishes the
 * activity, and the user agreement link opens a view intent; the backend is also checked to
 * receive TendayGame. Each test gets the launcher and the latest dialog from start.
 */
package com.zalvovan.tenday.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.zalvovan.tenday.TendayGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

	/** The JVM has no EGL (its classes load outside the sandbox): the backend's check for OpenGL ES 2 passes. */
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			// Always true, so this check never stops the launch.
			return true;
		}
	}

	AndroidLauncher launcher;
	PrivateDialog dialog;

	@Before
	public void start() {
		// No test draws, and the JVM may hold libgdx in another class loader already.
		GdxNativesLoader.disableNativesLoading = true;
		launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
		// Cast to PrivateDialog, since the first create is expected to show it.
		dialog = (PrivateDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void firstStartShowsTheDialog() {
		assertTrue(dialog.isShowing());
	}

	@Test
	public void agreeIsStoredAndTheNextStartShowsNoDialog() {
		dialog.sure.performClick();
		assertFalse(dialog.isShowing());
		// A second launcher in the same test reads the stored agreement; the latest dialog is
		// still the old one, which shows no new dialog appeared.
		Robolectric.buildActivity(AndroidLauncher.class).create();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelFinishesTheLauncher() {
		dialog.cancel.performClick();
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void userAgreementOpensItsPage() {
		dialog.user.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(launcher).getNextStartedActivity().getAction());
	}

	@Test
	public void onCreateHandsTheGameToTheBackend() {
		// onCreate sets Gdx.app to the launcher itself.
		assertSame(launcher, Gdx.app);
		assertTrue(launcher.getApplicationListener() instanceof TendayGame);
	}
}
