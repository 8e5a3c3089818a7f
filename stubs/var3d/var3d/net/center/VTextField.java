// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

/** Text field with iOS-like focus calls and a listener for return, focus and edits. */
public class VTextField extends TextField {

	/** Told about the field's return key, keyboard, focus and edits. */
	public interface VTextFieldListener {
		/** Enter was typed; true ends the editing. */
		boolean shouldReturn(VTextField textfield);

		void keyboardWillShow(VTextField textfield, boolean iskeyboard, float keyHeight);

		void didBeginEditing(VTextField textfield);

		void didEndEditing(VTextField textfield);

		/** The text changed; a non-null result replaces it. */
		String onEditingChanged(VTextField textfield);
	}

	private KeyboardType keyboardType = KeyboardType.ASCIICapable;
	private ReturnKeyType returnKeyType = ReturnKeyType.Next;
	private VTextFieldListener listener;
	private boolean focusPending;

	public VTextField(String text, TextFieldStyle style) {
		super(text, style);
		setFocusTraversal(false);
		// The text is the game's to check (DialogRename refuses emoji): no character is dropped.
		setOnlyFontChars(false);
		setTextFieldListener(new TextFieldListener() {
			@Override
			public void keyTyped(TextField field, char c) {
				if ((c == '\r' || c == '\n') && listener != null && listener.shouldReturn(VTextField.this))
					resignFirstResponder();
			}
		});
		addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (listener == null) return;
				String text = listener.onEditingChanged(VTextField.this);
				if (text != null) setText(text);
			}
		});
		addListener(new FocusListener() {
			@Override
			public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
				if (actor != VTextField.this || listener == null) return;
				if (focused) listener.didBeginEditing(VTextField.this);
				else listener.didEndEditing(VTextField.this);
			}
		});
	}

	public void setKeyboardType(KeyboardType type) {
		keyboardType = type;
	}

	public void setReturnKeyType(ReturnKeyType type) {
		returnKeyType = type;
	}

	public void setVTextFieldListener(VTextFieldListener listener) {
		this.listener = listener;
	}

	/** Takes the keyboard focus and shows the soft keyboard; waits for a stage if it has none. */
	public void becomeFirstResponder() {
		Stage stage = getStage();
		if (stage == null) {
			focusPending = true;
			return;
		}
		focusPending = false;
		stage.setKeyboardFocus(this);
		Gdx.input.setOnscreenKeyboardVisible(true, OnscreenKeyboardType.Default);
		if (listener != null) listener.keyboardWillShow(this, true, 0);
	}

	/** Drops the keyboard focus, if held, and hides the soft keyboard. */
	public void resignFirstResponder() {
		focusPending = false;
		Stage stage = getStage();
		if (stage == null || stage.getKeyboardFocus() != this) return;
		stage.setKeyboardFocus(null);
		Gdx.input.setOnscreenKeyboardVisible(false);
		if (listener != null) listener.keyboardWillShow(this, false, 0);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null && focusPending) becomeFirstResponder();
	}
}
