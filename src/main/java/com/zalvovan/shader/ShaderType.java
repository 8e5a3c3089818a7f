package com.zalvovan.shader;

/**
 * Tag put in ModelInstance.userData to pick the shader (compared by identity).
 */
public enum ShaderType {
	/** Units, rewards and model bullets: {@link UnitShader}. */
	UNIT,
	/** Colour-only models: {@link ColorShader}. */
	COLOR,
	/** The textured shadow quad, drawn alpha-blended. */
	SHADOW
}
