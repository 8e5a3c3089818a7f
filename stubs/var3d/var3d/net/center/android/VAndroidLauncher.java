// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center.android;

import com.badlogic.gdx.backends.android.AndroidApplication;

import var3d.net.center.VListener;

/** Android activity that hosts the game; the launcher passes itself to the game as its listener. */
public class VAndroidLauncher extends AndroidApplication implements VListener {
}
