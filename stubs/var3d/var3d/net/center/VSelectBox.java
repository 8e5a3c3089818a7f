// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;

/** Select box made by {@link VGame#getSelectBox(String)} with the shared font. */
public class VSelectBox<T> extends SelectBox<T> {

	public VSelectBox(SelectBoxStyle style) {
		super(style);
	}
}
