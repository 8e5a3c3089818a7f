// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

/** The host that starts the game (the Android launcher); the game calls nothing on it. */
public interface VListener {
}
