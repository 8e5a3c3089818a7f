/*
 * Base ModelInstance for scene objects. It keeps a cached position alongside the transform,
 * applies yaw, roll and pitch through FixedMath, and can drive an AnimationController. Every
 * constructor calls create, which sets the translation and makes a controller only when animating
 * is true, and render's animation step relies on that choice. render draws the instance, advances
 * animation every frame or throttled under LOD, then draws the shadow while alive. getRenderables
 * skips node parts disabled by setNodeVisble or disableNode.
 */
package com.zalvovan.viewt.models;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zalvovan.viewt.fixedmath.FixedMath;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import var3d.net.center.VGame;
import var3d.net.center.freefont.FreeBitmapFont;

/**
 * 场景元素基类
 */
public class GameObjectT extends ModelInstance implements Pool.Poolable{

	 public boolean alive = true;
	 
	 protected static final Vector3 tmpV = new Vector3();
	 protected static final Vector3 tmpDir = new Vector3();
	 
	 public float radius = 1,scale = 1;
	 public boolean animating = false;
	 public final Vector3 position = new Vector3();	
	 public Shadow shadow;
	 public float shadowRadius = 1;
	 
	 public AnimationController animationController;
	 /** The Model this instance was made from (set by ModelInstance before this runs). */
	 public final Model model_2 = model;
	 
	 /**
	  * The last values passed to setYaw, setRoll and setPitch, stored as given.
	  */
	 public int yaw,roll,pitch;//扭动
	 
	 public int i;
	 public int j;
	 public float orgY;
	 public int mid;
	 public boolean drawing;//绘制锁
	 
	public GameObjectT(Model model, float x, float y,float z){
		super(model);
		create(x, y, z, false);
	}
	
	public GameObjectT(Model model, float x, float y,float z,boolean animating){
		super(model);
		create(x, y, z, animating);
	}

	
	/**
	 * Only the named root nodes of the model are copied into this instance.
	 */
	public GameObjectT(Model model, float x, float y,float z,boolean animating, String... rootNodeIds){
		super(model, rootNodeIds);
		create(x, y, z, animating);
    }
	 
	
	public GameObjectT(Model model, String rootNodeId, float x, float y, float z){
		super(model, rootNodeId);
		create(x, y, z, false);
	}

	/**
	 * A controller exists only when animating is true; render reads animating before touching it.
	 */
	protected void create(float x, float y, float z, boolean animating){
	    setPosition(x, y, z);
	    this.animating = animating;
	    if(this.animating){
	    	animationController = new AnimationController(this);
	    }	
	}
	
	/**
	 * Clears every attribute of the first material, texture included, leaving only a diffuse
	 * colour; an instance with no materials is left unchanged.
	 */
	public void setColor(Color color){
        if(this.materials.size > 0){
        	Material material = materials.get(0);
        	material.clear();
        	material.set(ColorAttribute.createDiffuse(color));
        }
	}
	

	public void setNodeVisble(String _id,boolean isVisble){
		// Only top-level nodes are searched, because recursive is false.
		Node n = getNode(_id,false);
		for(int i=0;i<n.parts.size;i++){
			n.parts.get(i).enabled = isVisble;
		}
	}
	
	public void setPositionAndYaw(float x, float y,float z, int yaw){
		setPosition(x, y, z);
	    setYaw(yaw);	
	}
	
	public void setPosition(Vector3 v){
		setPosition(v.x, v.y, v.z);
	}
	
	/**
	 * Keeps position and the transform's translation in step: getX, getY and getZ read the
	 * transform, while isVisible and the shadow read position.
	 */
	public void setPosition(float x, float y, float z){
		position.set(x, y, z);
		transform.setTranslation(position);	 
	}
	
	public void setYaw(int angle){
		yaw = angle;
		FixedMath.setYaw(transform, angle);		
	}
	
	public void setRoll(int angle){
		roll = angle;
		FixedMath.setRoll(transform, angle);		
	}
	
	public void setPitch(int angle){
		pitch = angle;
		FixedMath.setPitch(transform, angle);		
	}
	
	public Vector3 v3 = new Vector3();
	/**
	 * Writes the screen-space result into v3 instead of returning it, using the stage size as the
	 * viewport with y measured from the bottom.
	 */
	public void projectx(Camera camera) {
		v3.set(position);
		float sw = VGame.game.getStage().getWidth();
		float sh = VGame.game.getStage().getHeight();
		camera.project(v3, 0,0,sw,sh );
	}
	
	public float animaTime;
	public boolean isAnimaLod;
	public float animaSpeed = 1;
	
	/**
	 * animaSpeed becomes 2.8 with LOD on and 1 otherwise.
	 */
	public void setAnimaLod(boolean isAnimaLod) {
		this.isAnimaLod = isAnimaLod;
		if(this.isAnimaLod){
			animaSpeed = 2.8f;
		}else{
			animaSpeed = 1;
		}
	}
	
	public void render(ModelBatch modelBatch, Environment environment, float delta){
		modelBatch.render(this, environment);
		if(animating){
			// Under LOD the controller advances only once animaTime exceeds 0.08 s, and then by
			// this frame's delta alone; at 60 fps it updates on every fifth frame by about 0.0167
			// s.
			if(isAnimaLod){
				animaTime+=delta;
				//降级时每隔0.08秒才更新一次动作
				if(animaTime > 0.08f){
					animationController.update(delta);
					animaTime = 0;
				}
			}else{
				animationController.update(delta);
			}
		}
		// Drawn with a null environment and moved to position each frame, only while the object is
		// alive.
		if(alive && shadow!=null){
			shadow.update(this.position);
			modelBatch.render(shadow.modelInstance,(Environment)null);
		}
	}
	
	/**
	 * Walks each top-level node and its children recursively, adding only enabled parts, so hidden
	 * parts never reach the batch.
	 */
	public void getRenderables (Array<Renderable> renderables, Pool<Renderable> pool) {
		for (final Node node : nodes) {
			getRenderables(node, renderables, pool);
		}
	}
	
 	protected void getRenderables(Node node, Array<Renderable> renderables, Pool<Renderable> pool) {
		if (node.parts.size > 0) {
			for (final NodePart nodePart : node.parts) {
				if (nodePart.enabled) {
					renderables.add(getRenderable(pool.obtain(), node, nodePart));
				}
			}
		}
		for (final Node child : node.getChildren()) {
			getRenderables(child, renderables, pool);
		}
	}
	
	
	/**
	 * Uses position and radius, so radius has to track scale for culling to hold.
	 */
	public boolean isVisible(Camera cam){
		return cam.frustum.sphereInFrustum(position, radius);
	}
	
	/**
	 * Factors under 0.5 multiply the radius by 0.7 instead, and the change compounds across calls;
	 * radius 1 scaled by 0.3 becomes 0.7, and by 2 becomes 2.
	 */
	public void scale(float scalex){
        for (final Node node : nodes) {
			node.scale.set(scalex,scalex,scalex);
		}
        calculateTransforms();
        
        scale = scalex;
        radius *= scalex < 0.5 ? 0.7f : scalex;
	}
	
	/**
	 * Only scalex affects radius, and the stored scale is raised to 0.7 when below 0.5; scalex 0.3
	 * stores 0.7, and radius 1 becomes 0.7.
	 */
	public void scale(float scalex,float scaley,float scalez){
        for (final Node node : nodes) {
			node.scale.set(scalex,scaley,scalez);
		}
        calculateTransforms();
        
        scale = scalex;
        if(scale<0.5) scale = 0.7f;
        
      radius *= scale;  
	}
	
    //获取此孩子节点下的所有孩子节点
	public void getChild(Node node,List<String> childs){
		 // Depth-first, adding each id before its descendants and printing bone counts along the
		 // way.
		 if(node.hasChildren()){
			 for(Node n : node.getChildren()){
				 
				 for(int i=0;i<n.parts.size;i++){
					 if(n.parts.get(i).bones!= null ){
						 System.out.println(n.id+"bones = "+n.parts.get(i).bones.length); 
					 }
				 }
				 
				 childs.add(n.id);
				 getChild(n,childs);
			 }
		 }
	}
	
	//移除指定id的子节点
	public static void removeNode(Node node,String nodeId){
		// Matches at any depth; removal goes through the iterator so the loop continues safely,
		// and the removed node is still searched.
		for(Iterator<Node> it = node.getChildren().iterator();it.hasNext();){
			Node n = it.next();
			 if(n.id.equals(nodeId)){
				 it.remove();
			 }
			 removeNode(n, nodeId);
		}	
	}
	
	
	//禁用指定id的节点
	public static void disableNode(Node node,String nodeId){
		// Matching nodes at any depth below node are affected, but node itself is never checked.
		for(Node n : node.getChildren()){
			 if(n.id.equals(nodeId)){
				 for(NodePart part : n.parts){
					 part.enabled = false;
				 }
			 }
			 disableNode(n, nodeId);
		}	
	}
	
	public float getX(){
		// Reads the transform itself, which can differ from position if the transform was changed
		// directly.
		return transform.val[Matrix4.M03];
	}
	
	public float getY(){
		return transform.val[Matrix4.M13];
	}
	
	public float getZ(){
		return transform.val[Matrix4.M23];
	}
	
	public void printDetail(){
		printAnimations();
		printNodes();
	}
	
	public void printAnimations(){
	 	if(animations.size>0){
             System.out.println(this.getClass().getSimpleName()+" animations size start ============ "+animations.size);
             for(Animation n : animations){
            	 System.out.print(n.id+",");
              }
             System.out.println();
             System.out.println(this.getClass().getSimpleName()+" animations size end ============== ");
		 }	
	}
	
	public void printNodes(){
		 System.out.println(this.getClass());
		 List<String> childs = new ArrayList<String>();
		 for(Node n : nodes){
			 System.out.println("父节点id= "+n.id+" \n parts.size = "+n.parts.size);
			 for(int i=0;i<n.parts.size;i++){
				 if(n.parts.get(i).bones!= null ){
					 System.out.println(n.id+ " bones = "+n.parts.get(i).bones.length); 
				 }
			 }
			 getChild(n,childs);
		 }
		 System.out.println(this.getClass().getSimpleName()+" nodes size start ============ "+childs.size());
         for(String n : childs){
        	 System.out.print(n+",");  
          }
         System.out.println();
         System.out.println(this.getClass().getSimpleName()+" nodes size end ============ ");
         System.out.println();
	}
	
    /**
     * 把扭动值规范到 [0, 120], 超出范围时返回0
     */
    public static int norDegrees(int yaw){
		if(yaw<0){
			yaw += 120;//把负角转成正角
		}
		
		if(yaw>120){
			yaw -= 120;
		}
		
		
		if(yaw <0 || yaw > 120 ){
			yaw = 0;
		}
		return yaw;
	}

    /**
     * Empty hooks that subclasses override.
     */
    public void freex(){	}
    
	public void reset() {}
	
	public void draw(ShapeRenderer shapeRenderer) {}

	public void onModelFinish() {}

	public void onCreateFinish() {}

	public void drawText(Batch batch, FreeBitmapFont font) {}

}
