/*
 * Orders renderables for drawing: sort stores the camera, then sorts with compare, which splits
 * opaque from blended, groups opaque ones by tag and shader instance, and breaks ties by squared
 * distance to each mesh part's world centre.
 */
package com.zalvovan.sorter;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderableSorter;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.shader.ShaderType;

import java.util.Comparator;

/**
 * Opaque renderables first, grouped by ShaderType and shader (fewer shader switches), near to far;
 * then blended ones and shadows, far to near.
 */
public class MyRenderableSorter implements RenderableSorter, Comparator<Renderable> {
	/**
	 * Set by each sort call and read by compare, so compare needs a prior sort.
	 */
	private Camera camera;
	private final Vector3 tmpV1 = new Vector3();
	private final Vector3 tmpV2 = new Vector3();

	@Override
	public void sort(Camera camera, Array<Renderable> renderables) {
		this.camera = camera;
		renderables.sort(this);
	}

	@Override
	public int compare(Renderable o1, Renderable o2) {
		boolean b1 = isBlended(o1);
		boolean b2 = isBlended(o2);
		if (b1 != b2) return b1 ? 1 : -1;
		if (!b1) {
			// Untagged renderables group as -1, so they come before UNIT (0) and COLOR (1).
			int group = Integer.compare(group(o1), group(o2));
			if (group != 0) return group;
			// Identity hashes only cluster equal shader instances; two shaders whose hashes match
			// fall through to distance.
			int shader = Integer.compare(System.identityHashCode(o1.shader), System.identityHashCode(o2.shader));
			if (shader != 0) return shader;
		}
		float d1 = camera.position.dst2(tmpV1.set(o1.meshPart.center).mul(o1.worldTransform));
		float d2 = camera.position.dst2(tmpV2.set(o2.meshPart.center).mul(o2.worldTransform));
		int result = Float.compare(d1, d2);
		// With d1 = 4 and d2 = 9 an opaque pair gives -1 (near first) and a blended pair gives 1
		// (far first).
		return b1 ? -result : result;
	}

	private static boolean isBlended(Renderable r) {
		// SHADOW counts as blended whatever its material holds.
		if (r.userData == ShaderType.SHADOW) return true;
		BlendingAttribute blending = (BlendingAttribute) r.material.get(BlendingAttribute.Type);
		return blending != null && blending.blended;
	}

	private static int group(Renderable r) {
		return r.userData instanceof ShaderType ? ((ShaderType) r.userData).ordinal() : -1;
	}
}
