// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center.freefont;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeBitmapFontData;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

/**
 * The game font, rendered by FreeType from font/font.ttf (Latin and CJK). Glyphs are made
 * incrementally, the first time a text that uses them is laid out.
 */
public class FreeBitmapFont extends BitmapFont {

	private final FreeTypeFontGenerator generator;
	private final GlyphLayout layout = new GlyphLayout();

	public FreeBitmapFont(FreePaint paint) {
		this(new FreeTypeFontGenerator(Gdx.files.internal("font/font.ttf")), paint.getSize());
	}

	private FreeBitmapFont(FreeTypeFontGenerator generator, int size) {
		this(generator, generator.generateData(parameter(size)));
	}

	private FreeBitmapFont(FreeTypeFontGenerator generator, FreeTypeBitmapFontData data) {
		super(data, data.regions, true);
		this.generator = generator;
	}

	private static FreeTypeFontParameter parameter(int size) {
		FreeTypeFontParameter p = new FreeTypeFontParameter();
		p.size = size;
		p.incremental = true;
		p.minFilter = TextureFilter.Linear;
		p.magFilter = TextureFilter.Linear;
		return p;
	}

	/** Makes the glyphs of the text before it is drawn. */
	public void appendText(String text) {
		if (text != null) layout.setText(this, text);
	}

	@Override
	public void dispose() {
		super.dispose();
		((FreeTypeBitmapFontData) getData()).dispose();
		generator.dispose();
	}
}
