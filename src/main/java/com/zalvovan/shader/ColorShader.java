/*
 * A libGDX 3D shader for renderables whose userData is ShaderType.COLOR. The constructor chain
 * fills in a default config and builds a prefix that defines diffuseColorFlag when the material
 * has a diffuse colour. It then compiles libGDX's default GLSL sources into a ShaderProgram and
 * registers the camera, transform and diffuse uniforms. init hands the program and the stored
 * renderable to BaseShader. canRender accepts only renderables matching the material mask, vertex
 * layout and lighting captured at construction, and render sets cull and depth state before
 * BaseShader draws.
 */
package com.zalvovan.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader.Inputs;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader.Setters;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class ColorShader extends BaseShader {
	/**
	 * Attribute types the constructor accepts. A material with any bit outside these and
	 * optionalAttributes makes it throw, unless config.ignoreUnimplemented is set.
	 */
	static protected long implementedFlags = BlendingAttribute.Type | TextureAttribute.Diffuse | ColorAttribute.Diffuse|ColorAttribute.Specular|FloatAttribute.Shininess;
	/**
	 * Fallbacks used when the matching config value is -1. Because they are static and public, a
	 * change affects every instance that falls back to them.
	 */
	@Deprecated
	public static int defaultCullFace = GL20.GL_BACK;
	@Deprecated
	public static int defaultDepthFunc = GL20.GL_LEQUAL;
	/** the optional attributes which will be present (if supplied) in every renderable used with this shader */
	private static final long optionalAttributes = IntAttribute.CullFace | DepthTestAttribute.Type;
	/**
	 * Shared scratch set returned by combineAttributes. Each call clears it, so a result must be
	 * used before the next call.
	 */
	private static final Attributes tmpAttributes = new Attributes();
	// Global uniforms
	public final int u_projTrans;
	public final int u_viewTrans;
	public final int u_projViewTrans;
	public final int u_cameraPosition;
	public final int u_cameraDirection;
	public final int u_cameraUp;
	public final int u_cameraNearFar;
	// Object uniforms
	public final int u_worldTrans;
	public final int u_viewWorldTrans;
	public final int u_projViewWorldTrans;
	public final int u_diffuseColor;
    public final int u_diffuseUVTransform;

	protected final DefaultShader.Config config;
	/**
	 * True when the construction renderable had an environment, and canRender requires later
	 * renderables to match it.
	 */
	protected final boolean lighting;
	/**
	 * Material mask plus optionalAttributes. canRender ORs the same optional bits into the
	 * candidate's mask, so cull face and depth test settings never make the comparison fail.
	 */
	protected final long attributesMask;
	private final long vertexMask;
	private static String defaultVertexShader = null;

	public static String getDefaultVertexShader () {
		// Loaded from the classpath on first use and cached in the static field, so Gdx.files must
		// be ready by then.
		if (defaultVertexShader == null) defaultVertexShader = Gdx.files
			.classpath("com/badlogic/gdx/graphics/g3d/shaders/default.vertex.glsl").readString();
		return defaultVertexShader;
	}

	private static String defaultFragmentShader = null;

	public static String getDefaultFragmentShader () {
		if (defaultFragmentShader == null) defaultFragmentShader = Gdx.files
			.classpath("com/badlogic/gdx/graphics/g3d/shaders/default.fragment.glsl")
			.readString();
		return defaultFragmentShader;
	}

	private Renderable renderable;

	public ColorShader (final Renderable renderable) {
		this(renderable, new DefaultShader.Config());
	}

	public ColorShader (final Renderable renderable, final DefaultShader.Config config) {
		this(renderable, config, createPrefix(renderable, config));
	}

	public ColorShader (final Renderable renderable, final DefaultShader.Config config, final String prefix) {
		this(renderable, config, prefix, config.vertexShader != null ? config.vertexShader : getDefaultVertexShader(),
			config.fragmentShader != null ? config.fragmentShader : getDefaultFragmentShader());
	}

	public ColorShader (final Renderable renderable, final DefaultShader.Config config, final String prefix,
			final String vertexShader, final String fragmentShader) {
		// The prefix is put before both sources, so the diffuseColorFlag define reaches the vertex
		// and the fragment shader.
		this(renderable, config, new ShaderProgram(prefix + vertexShader, prefix + fragmentShader));
	}

	public ColorShader (final Renderable renderable, final DefaultShader.Config config, final ShaderProgram shaderProgram) {
		final Attributes attributes = combineAttributes(renderable);
		this.config = config;
		this.program = shaderProgram;
		this.lighting = renderable.environment != null;
		this.renderable = renderable;

		// Example: a material with only a diffuse colour gives Diffuse | CullFace | DepthTest. All
		// of these lie inside implementedFlags | optionalAttributes, so the check below passes.
		this.attributesMask = attributes.getMask() | optionalAttributes;
		vertexMask = renderable.meshPart.mesh.getVertexAttributes().getMaskWithSizePacked();

		if(!config.ignoreUnimplemented && ((implementedFlags | optionalAttributes) & this.attributesMask) != this.attributesMask)
			throw new GdxRuntimeException("Some attributes not implemented yet ("+ this.attributesMask + ")");

		// Each register call pairs a DefaultShader input with its setter and returns the handle
		// BaseShader uses for that uniform.
		u_projTrans = register(Inputs.projTrans, Setters.projTrans);
		u_viewTrans = register(Inputs.viewTrans, Setters.viewTrans);
		u_projViewTrans = register(Inputs.projViewTrans, Setters.projViewTrans);
		u_cameraPosition = register(Inputs.cameraPosition, Setters.cameraPosition);
		u_cameraDirection = register(Inputs.cameraDirection, Setters.cameraDirection);
		u_cameraUp = register(Inputs.cameraUp, Setters.cameraUp);
		u_cameraNearFar = register(Inputs.cameraNearFar, Setters.cameraNearFar);
		u_worldTrans = register(Inputs.worldTrans, Setters.worldTrans);
		u_viewWorldTrans = register(Inputs.viewWorldTrans, Setters.viewWorldTrans);
		u_projViewWorldTrans = register(Inputs.projViewWorldTrans, Setters.projViewWorldTrans);
		u_diffuseColor = register(Inputs.diffuseColor, Setters.diffuseColor);
		u_diffuseUVTransform = register(Inputs.diffuseUVTransform, Setters.diffuseUVTransform);
	}

	@Override
	public void init () {
		// BaseShader.init assigns the program itself, so the field is cleared first. The
		// renderable is dropped afterwards, which means init is meant to run once.
		final ShaderProgram program = this.program;
		this.program = null;
		init(program, renderable);
		renderable = null;
	}

	private final static Attributes combineAttributes (final Renderable renderable) {
		tmpAttributes.clear();
		if (renderable.material != null) tmpAttributes.set(renderable.material);
		return tmpAttributes;
	}

	private final static long combineAttributeMasks (final Renderable renderable) {
		long mask = 0;
		if (renderable.material != null) mask |= renderable.material.getMask();
		return mask;
	}

	public static String createPrefix (final Renderable renderable, final DefaultShader.Config config) {
		String prefix = "";
		final Attributes attributes = combineAttributes(renderable);
		final long materialMask = attributes.getMask();
		if((materialMask & ColorAttribute.Diffuse) == ColorAttribute.Diffuse)
			prefix += "#define diffuseColorFlag\n";
		return prefix;
	}

	@Override
	public boolean canRender (final Renderable renderable) {
		
		if(renderable.userData != ShaderType.COLOR) return false;
		final long renderableMask = combineAttributeMasks(renderable) | optionalAttributes;
		// Example: a shader built from a diffuse-colour material accepts another diffuse-colour
		// renderable that also sets CullFace. It rejects one that adds a texture, uses a different
		// vertex layout or differs in having an environment.
		return (attributesMask == renderableMask) &&
			vertexMask == (renderable.meshPart.mesh.getVertexAttributes().getMaskWithSizePacked()) &&
			((renderable.environment != null) == lighting);
	}


	@Override
	public int compareTo (Shader other) {
		// Every non-null shader compares equal, so no ordering between shaders is expressed.
		if (other == null) return -1;
		return 0;
	}

	@Override
	public boolean equals (Object obj) {
		return (obj instanceof ColorShader) ? equals((ColorShader)obj) : false;
	}

	public boolean equals (ColorShader obj) {
		return obj == this;
	}

	private final static boolean and (long mask, long flag) {
		return (mask & flag) == flag;
	}

	private final static boolean or (long mask, long flag) {
		return (mask & flag) != 0;
	}

	@Override
	public void render (final Renderable renderable, final Attributes combinedAttributes) {
		// GL state is set first, then BaseShader.render binds the uniforms and draws.
		bindMaterial(combinedAttributes);
		super.render(renderable, combinedAttributes);
	}

	@Override
	public void end () {
		super.end();
	}

	protected void bindMaterial (final Attributes attributes) {
		// With config values of -1 this yields GL_BACK culling and a GL_LEQUAL depth test from the
		// static fallbacks. The state comes only from config and those fallbacks, never from the
		// attributes passed in.
		int cullFace = config.defaultCullFace == -1 ? defaultCullFace : config.defaultCullFace;
		int depthFunc = config.defaultDepthFunc == -1 ? defaultDepthFunc : config.defaultDepthFunc;
		float depthRangeNear = 0f;
		float depthRangeFar = 1f;
		boolean depthMask = true;

		
		context.setCullFace(cullFace);
		context.setDepthTest(depthFunc, depthRangeNear, depthRangeFar);
		context.setDepthMask(depthMask);
	}
	
	@Override
	public void dispose () {
		// Before init this disposes the program built by the constructor; after init it disposes
		// the one BaseShader.init assigned.
		program.dispose();
		super.dispose();
	}

	/** @return The {@link GL20} cull face to use. */
	public int getDefaultCullFace () {
		return config.defaultCullFace == -1 ? defaultCullFace : config.defaultCullFace;
	}

	/** @param cullFace The {@link GL20} cull face to use. */
	public void setDefaultCullFace (int cullFace) {
		// Writes into the config object passed to the constructor, so any other shader holding
		// that same config sees the change.
		config.defaultCullFace = cullFace;
	}

	/** @return The {@link GL20} depth function to use. */
	public int getDefaultDepthFunc () {
		return config.defaultDepthFunc == -1 ? defaultDepthFunc : config.defaultDepthFunc;
	}

	/** @param depthFunc The {@link GL20} depth function to use. */
	public void setDefaultDepthFunc (int depthFunc) {
		config.defaultDepthFunc = depthFunc;
	}

	

	

	

	
	
}
