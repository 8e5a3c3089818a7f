// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

/** Label of the return key of a {@link VTextField}'s soft keyboard. */
public enum ReturnKeyType {
	Next, Join
}
