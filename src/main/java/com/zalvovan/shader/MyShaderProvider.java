package com.zalvovan.shader;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.DefaultShaderProvider;

/**
 * Picks the shader by the ShaderType in renderable.userData. Each shader accepts only its own tag,
 * so the provider's cache never hands one kind's shader to another.
 */
public class MyShaderProvider extends DefaultShaderProvider {

	public MyShaderProvider(DefaultShader.Config config) {
		super(config);
	}

	@Override
	protected Shader createShader(Renderable renderable) {
		if (renderable.userData == ShaderType.COLOR) return new ColorShader(renderable, config);
		if (renderable.userData == ShaderType.UNIT) return new UnitShader(renderable, config);
		if (renderable.userData == ShaderType.SHADOW) return new ShadowShader(renderable, config);
		return new PlainShader(renderable, config);
	}

	/** Default shader for untagged renderables, with room for their bones like UnitShader. */
	static class PlainShader extends DefaultShader {
		PlainShader(Renderable renderable, Config config) {
			super(renderable, UnitShader.fit(renderable, config));
		}

		@Override
		public boolean canRender(Renderable renderable) {
			return !(renderable.userData instanceof ShaderType) && super.canRender(renderable);
		}
	}

	/** Draws the SHADOW quad alpha-blended although its material has no BlendingAttribute. */
	static class ShadowShader extends DefaultShader {
		private static final BlendingAttribute blending = new BlendingAttribute(GL20.GL_SRC_ALPHA,
				GL20.GL_ONE_MINUS_SRC_ALPHA);

		ShadowShader(Renderable renderable, Config config) {
			super(renderable, config, createPrefix(renderable, config) + "#define blendedFlag\n");
		}

		@Override
		public boolean canRender(Renderable renderable) {
			return renderable.userData == ShaderType.SHADOW && super.canRender(renderable);
		}

		@Override
		public void render(Renderable renderable, Attributes combinedAttributes) {
			// combinedAttributes is rebuilt for every renderable, so the material stays untouched.
			combinedAttributes.set(blending);
			// u_opacity was not bound at init (the material has no blending), so it is set by name.
			program.setUniformf("u_opacity", blending.opacity);
			super.render(renderable, combinedAttributes);
		}
	}
}
