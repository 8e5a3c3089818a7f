/*
 * Rewrites loaded models for shared use. setModelMyNode swaps each node in model.nodes for a
 * MyNode copy. pack trims each material's attributes and moves its diffuse texture into the shared
 * VGame packer and atlas under the name key_materialId.
 */
package com.zalvovan.viewt.utils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.utils.Array;

import var3d.net.center.VGame;

public class ModelUtil {
	/**
	 * Reused buffer, cleared at the start of each call.
	 */
	public static Array<Node> tempNodes = new Array<>();
	private static final Array<Attribute> attrs = new Array<>();

	public static void onModelPack(String key, Model model) {
		pack(key, model);
	}

	public static void setModelMyNode(Model model) { //用MyNode替换模型的节点
		tempNodes.clear();
		for (Node n : model.nodes) {
			MyNode node = new MyNode();
			node.set(n);
			tempNodes.add(node);
		}
		model.nodes.clear();
		model.nodes.addAll(tempNodes);
	}

	public static void pack(String key, Model model) {
		for (Material m : model.materials) {
			TextureAttribute d = (TextureAttribute) m.get(TextureAttribute.Diffuse);
			boolean hasTexture = (d == null ? false : true);

			// Attributes are gathered into attrs first because the material is cleared before they
			// are set back; d was read before the clear.
			for (Attribute attribute : m) {//按有无贴图只保留对应类型的属性
				if (hasTexture) {
					if (attribute.type == 512L)
						attrs.add(attribute);
				} else {
					if (attribute.type == 1L)
						attrs.add(attribute);
				}
			}
			m.clear();
			for (Attribute g : attrs) {
				m.set(g);
			}
			attrs.clear();

			String tn = key + "_" + m.id;
			PixmapPacker p = VGame.packer;
			// Packing happens only for a name not yet packed whose texture data is unprepared; the
			// material then points at the atlas region, and the source pixmap and texture are
			// disposed.
			if (p.getRect(tn) == null && d != null) {
				Texture texture = d.textureDescription.texture;
				TextureData data = texture.getTextureData();
				if (!data.isPrepared()) {
					data.prepare();
					Pixmap pix = data.consumePixmap();
					p.pack(tn, pix);
					p.updateTextureAtlas(VGame.atlas, VGame.filter, VGame.filter, false);
					m.set(TextureAttribute.createDiffuse(VGame.atlas.findRegion(tn)));
					pix.dispose();
					texture.dispose();
				}
			}
		}
	}
}
