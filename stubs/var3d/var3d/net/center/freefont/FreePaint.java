// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center.freefont;

/** Settings of the game font: only its pixel size. */
public class FreePaint {

	private final int size;

	public FreePaint(int size) {
		this.size = size;
	}

	public int getSize() {
		return size;
	}
}
