package com.zalvovan.shader;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;

/**
 * Default shader for renderables tagged ShaderType.UNIT: skinned or static, textured or colour
 * only, with or without an environment. The bone count grows to what the renderable needs.
 */
public class UnitShader extends DefaultShader {

	public UnitShader(Renderable renderable, DefaultShader.Config config) {
		super(renderable, fit(renderable, config));
	}

	/** The config itself, or a copy with room for the renderable's bones and bone weights. */
	static Config fit(Renderable renderable, Config config) {
		int bones = renderable.bones == null ? 0 : renderable.bones.length;
		int weights = renderable.meshPart.mesh.getVertexAttributes().getBoneWeights();
		if (bones <= config.numBones && weights <= config.numBoneWeights) return config;
		Config c = new Config(config.vertexShader, config.fragmentShader);
		c.numDirectionalLights = config.numDirectionalLights;
		c.numPointLights = config.numPointLights;
		c.numSpotLights = config.numSpotLights;
		c.ignoreUnimplemented = config.ignoreUnimplemented;
		c.defaultCullFace = config.defaultCullFace;
		c.defaultDepthFunc = config.defaultDepthFunc;
		c.numBones = Math.max(config.numBones, bones);
		c.numBoneWeights = Math.max(config.numBoneWeights, weights);
		return c;
	}

	@Override
	public boolean canRender(Renderable renderable) {
		return renderable.userData == ShaderType.UNIT && super.canRender(renderable);
	}
}
