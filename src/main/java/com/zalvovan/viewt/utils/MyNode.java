/*
 * Replaces libGDX Node's world and bone transform math with an in-place affine multiply, doMul,
 * and makes copies of the same subclass. calculateBoneTransforms reads the globalTransform that
 * calculateWorldTransform writes on each bone node, so world transforms must be updated first.
 * copy and set rebuild a whole subtree as MyNode instances.
 */
package com.zalvovan.viewt.utils;

import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Matrix4;

import java.util.Iterator;

public class MyNode extends Node {
	public Matrix4 calculateWorldTransform() {
		// An inheriting node with a parent gets parent.global × local, built in place in
		// globalTransform. A root or non-inheriting node takes its local matrix as is.
		if (this.inheritTransform && this.parent != null)
			doMul(this.globalTransform.set(this.parent.globalTransform), this.localTransform);
		else
			this.globalTransform.set(this.localTransform);
		return this.globalTransform;
	}

	public void calculateBoneTransforms(boolean recursive) {
		for (NodePart part : this.parts) {
			// Parts with no skinning data are skipped, as are parts whose bind-pose map and bone
			// array differ in length, so neither is indexed past the end.
			if ((part.invBoneBindTransforms == null) || (part.bones == null)
					|| (part.invBoneBindTransforms.size != part.bones.length))
				continue;
			int n = part.invBoneBindTransforms.size;
			for (int i = 0; i < n; ++i) {
				// Each bone matrix is the bone node's world transform times its inverse bind pose,
				// so a stale globalTransform on that node gives a stale bone.
				doMul(part.bones[i].set(part.invBoneBindTransforms.keys[i].globalTransform),
						part.invBoneBindTransforms.values[i]);
			}
		}
		if (recursive)
			for (Node child : getChildren())
				child.calculateBoneTransforms(true);
	}

	public void doMul(Matrix4 lhs, Matrix4 rhs) {
		doMul0(lhs.val, rhs.val);
	}

	public Node copy() {
		return new MyNode().set(this);
	}

	public Node set(Node other) {
		detach();
		this.id = other.id;
		this.isAnimated = other.isAnimated;
		this.inheritTransform = other.inheritTransform;
		this.translation.set(other.translation);
		this.rotation.set(other.rotation);
		this.scale.set(other.scale);
		this.localTransform.set(other.localTransform);
		this.globalTransform.set(other.globalTransform);
		this.parts.clear();
		for (NodePart part : other.parts) {
			this.parts.add(part.copy());
		}
		// Existing children are removed before the copies are added, so calling set on a node that
		// already has children leaves none of them behind.
		Iterator<?> iterator = getChildren().iterator();
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}

		for (Iterator<?> iterator2 = other.getChildren().iterator(); iterator2.hasNext();) {
			Node child = (Node) iterator2.next();
			// Recursing through new MyNode keeps this class's transform overrides on every copied
			// descendant.
			addChild(new MyNode().set(child));
		}

		return this;
	}

	/**
	 * Computes only the top three rows of mata × matb and leaves mata's bottom row as it was. That
	 * equals the full product when both bottom rows are 0,0,0,1. Results stay in locals until all
	 * are computed because mata is also an input. Example: translations a03 = 5 and b03 = 2 with
	 * identity rotation give m03 = 1×2 + 0 + 0 + 5 = 7.
	 */
	public static void doMul0(float[] mata, float[] matb) {
		float m00 = mata[Matrix4.M00] * matb[Matrix4.M00] + mata[Matrix4.M01] * matb[Matrix4.M10]
				+ mata[Matrix4.M02] * matb[Matrix4.M20];
		float m01 = mata[Matrix4.M00] * matb[Matrix4.M01] + mata[Matrix4.M01] * matb[Matrix4.M11]
				+ mata[Matrix4.M02] * matb[Matrix4.M21];
		float m02 = mata[Matrix4.M00] * matb[Matrix4.M02] + mata[Matrix4.M01] * matb[Matrix4.M12]
				+ mata[Matrix4.M02] * matb[Matrix4.M22];
		float m03 = mata[Matrix4.M00] * matb[Matrix4.M03] + mata[Matrix4.M01] * matb[Matrix4.M13]
				+ mata[Matrix4.M02] * matb[Matrix4.M23] + mata[Matrix4.M03];
		float m10 = mata[Matrix4.M10] * matb[Matrix4.M00] + mata[Matrix4.M11] * matb[Matrix4.M10]
				+ mata[Matrix4.M12] * matb[Matrix4.M20];
		float m11 = mata[Matrix4.M10] * matb[Matrix4.M01] + mata[Matrix4.M11] * matb[Matrix4.M11]
				+ mata[Matrix4.M12] * matb[Matrix4.M21];
		float m12 = mata[Matrix4.M10] * matb[Matrix4.M02] + mata[Matrix4.M11] * matb[Matrix4.M12]
				+ mata[Matrix4.M12] * matb[Matrix4.M22];
		float m13 = mata[Matrix4.M10] * matb[Matrix4.M03] + mata[Matrix4.M11] * matb[Matrix4.M13]
				+ mata[Matrix4.M12] * matb[Matrix4.M23] + mata[Matrix4.M13];
		float m20 = mata[Matrix4.M20] * matb[Matrix4.M00] + mata[Matrix4.M21] * matb[Matrix4.M10]
				+ mata[Matrix4.M22] * matb[Matrix4.M20];
		float m21 = mata[Matrix4.M20] * matb[Matrix4.M01] + mata[Matrix4.M21] * matb[Matrix4.M11]
				+ mata[Matrix4.M22] * matb[Matrix4.M21];
		float m22 = mata[Matrix4.M20] * matb[Matrix4.M02] + mata[Matrix4.M21] * matb[Matrix4.M12]
				+ mata[Matrix4.M22] * matb[Matrix4.M22];
		float m23 = mata[Matrix4.M20] * matb[Matrix4.M03] + mata[Matrix4.M21] * matb[Matrix4.M13]
				+ mata[Matrix4.M22] * matb[Matrix4.M23] + mata[Matrix4.M23];
		mata[Matrix4.M00] = m00;
		mata[Matrix4.M10] = m10;
		mata[Matrix4.M20] = m20;
		mata[Matrix4.M01] = m01;
		mata[Matrix4.M11] = m11;
		mata[Matrix4.M21] = m21;
		mata[Matrix4.M02] = m02;
		mata[Matrix4.M12] = m12;
		mata[Matrix4.M22] = m22;
		mata[Matrix4.M03] = m03;
		mata[Matrix4.M13] = m13;
		mata[Matrix4.M23] = m23;
	}
}
