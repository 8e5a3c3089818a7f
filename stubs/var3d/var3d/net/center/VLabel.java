// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Label made by {@link VGame#getLabel(String)} with the shared font. */
public class VLabel extends Label {

	public VLabel(CharSequence text, LabelStyle style) {
		super(text, style);
	}
}
