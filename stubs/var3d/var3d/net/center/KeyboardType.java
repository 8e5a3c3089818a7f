// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

/** Kind of soft keyboard a {@link VTextField} asks for. */
public enum KeyboardType {
	ASCIICapable
}
