// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/** Text button made by {@link VGame#getTextButton(String, String)} with the shared font. */
public class VTextButton extends TextButton {

	public VTextButton(String text, TextButtonStyle style) {
		super(text, style);
	}
}
