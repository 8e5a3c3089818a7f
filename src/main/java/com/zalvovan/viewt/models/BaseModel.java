/*
 * Builds, once and lazily, a single shared libGDX Model whose named nodes each hold one primitive
 * mesh. Textured boxes are made for plane, wall, water and brick, along with a flat shadow quad,
 * an untextured box named sphere, and a textured fireball sphere. init does nothing when the model
 * already exists, and get calls init on first use and then returns the same instance. Textures
 * come from VGame.game, so the game must be ready before the first call.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.SphereShapeBuilder;
import com.zalvovan.R;

import var3d.net.center.VGame;

public class BaseModel {

	/**
	 * Shared by every caller of get; it stays null until init finishes.
	 */
	private static Model model;
	public static void init(){
		if(model != null) return;
		ModelBuilder mb= new ModelBuilder();
		
		mb.begin();
		
		// Each node() call starts a new node and the following part attaches to it, so every node
		// id pairs with the part built right after it.
		TextureRegion tileRegion = VGame.game.getTextureRegion2(R.packs.tile);
		mb.node().id = "plane_box";
		// 4.1 by 2 by 4.1, a little wider in x and z than the 4 by 2 by 4 wall and water boxes.
		BoxShapeBuilder.build(mb.part("plane_box", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(tileRegion))), 4.1f, 2f, 4.1f);
		
		TextureRegion wallRegion = VGame.game.getTextureRegion2(R.packs.wallbox);
		mb.node().id = "wall_box";
		BoxShapeBuilder.build(mb.part("wall_box", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(wallRegion))), 4f, 2f, 4f);
		
		mb.node().id = "shadow";
		TextureRegion shadowRegion = VGame.game.getTextureRegion2(R.packs.shadow);
		// A quad on the y=0 plane spanning -1 to 1 in x and z, with its normal pointing up; it
		// carries no Normal attribute, unlike the lit boxes.
		mb.part("shadow", GL20.GL_TRIANGLES, Usage.Position | Usage.TextureCoordinates,new Material(TextureAttribute.createDiffuse(shadowRegion)))
        .rect(-1.0f, 0f, -1.0f, 
        	  -1.0f, 0f, 1.0f, 
        	  1.0f, 0f, 1.0f, 
        	  1.0f, 0f, -1.0f, 
        	  0f, 1.0f, 0f );
		
		TextureRegion waterRegion = VGame.game.getTextureRegion2(R.packs.water);
		mb.node().id = "water_box";
		BoxShapeBuilder.build(mb.part("water_box", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(waterRegion))), 4f, 2f, 4f);
		
		mb.node().id = "sphere";
		// Despite its id, this is a 1 by 1 by 1 box with positions only and an empty material.
		BoxShapeBuilder.build(mb.part("sphere", GL20.GL_TRIANGLES, Usage.Position, new Material()), 1f, 1f, 1f);
		
		TextureRegion fireballRegion = VGame.game.getTextureRegion2(R.packs.fireball);
		mb.node().id = "fireball";
		SphereShapeBuilder.build(mb.part("fireball", GL20.GL_TRIANGLES, Usage.Position | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(fireballRegion))), 4f, 4f, 4f, 24, 24);
		
		
		TextureRegion brickRegion = VGame.game.getTextureRegion2(R.packs.brick);
		mb.node().id = "brick_box";
		// A 4-unit cube with no Normal attribute, unlike the plane, wall and water boxes.
		BoxShapeBuilder.build(mb.part("brick_box", GL20.GL_TRIANGLES, Usage.Position | Usage.TextureCoordinates, new Material(TextureAttribute.createDiffuse(brickRegion))), 4f, 4f, 4f);
		
		model = mb.end();
	}
	
	
	public static Model get(){
		if(model == null){//调这个方法是倾向于使用同一个Model
			init();
		}
		return model;
	}
	
	
}
