/*
 * Shows a loading screen: the constructor queues the game's UI packs, skill and sku images and 3D
 * models for loading, and each act step advances the asset manager and draws a progress bar until
 * loading finishes. The other public methods print a model's animation ids and node tree to the
 * console, with bone counts for each node part.
 */
package var3d.net.center;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.zalvovan.R;

import java.util.ArrayList;
import java.util.List;

public class StageLoad extends VStage {

	/**
	 * Owned by this stage and released in dispose after the stage itself.
	 */
	private final ShapeRenderer renderer = new ShapeRenderer();

	public StageLoad(VGame game) {
		super(game);
		VLabel label = game.getLabel("Loading...").getActor();
		// Centres the label horizontally and places it at a third of the cut height.
		label.setPosition(game.getCenterX() - label.getPrefWidth() / 2, getCutAndHeight() * 0.33f);
		addActor(label);
		game.loadToPackAll(R.ui.button, R.ui.hero, R.ui.attack, R.ui.shop, R.ui.control, R.ui.gold, R.ui.setting,
				R.ui.chat, R.ui.rank, R.ui.scan, R.ui.reward, R.ui.rename, R.ui.button_grey, R.ui.close, R.ui.back,
				R.ui.bullet,R.ui.exp, R.ui.life,R.ui.changemag,R.skill.autodir, R.skill.skill0, R.packs.fireball, R.packs.shadow, R.packs.water, R.packs.brick, R.packs.iron,
				R.packs.tile, R.packs.wallbox, R.image.touchpad_bg, R.image.touchpad_center);
		game.loadFolderToPack(R.sku.class);
		game.loadToModelAll(R.model.tile, R.model.girl, R.model.yellowgirl,R.model.greenhat);
	}
	

	
	
	public void testPrintModel() {
		// Wraps the model in a fresh instance so the dump reads that instance's animations and
		// nodes.
		Model mo = game.getModel(R.model.low);
		printDetail(new ModelInstance(mo));
	}

	
	public void printDetail(ModelInstance model) {
		printAnimations(model);
		printNodes(model);
		
	}
	
	public void printAnimations(ModelInstance model) {
		// A model with no animations prints nothing at all, not even the header lines.
		if(model.animations.size<=0) {
			return;
		}
		System.out.println(model.getClass().getSimpleName()+" animations size start"+" ============ "+model.animations.size);
		for(Animation a:model.animations) {
			System.out.print(a.id+",");
		}
		System.out.println();
		System.out.println(model.getClass().getSimpleName()+" animations size end"+" ============== ");
	}
	
	public void printNodes(ModelInstance model) {
		
		System.out.println(model.getClass());
		// Only getChild fills this list, so it holds descendant node ids and never the top-level
		// ids printed in this loop.
		List<String> nodeId=new ArrayList<>();
		for(Node node:model.nodes) {
			System.out.println("父节点id= "+node.id+" \n parts.size = "+node.parts.size);
			for(int i=0;i<node.parts.size;i++) {
				if(node.parts.get(i).bones!=null) {
					System.out.println(node.id+" bones = "+node.parts.get(i).bones.length);
				}
			}
			getChild(node,nodeId);
		}
		System.out.println(model.getClass().getSimpleName()+" nodes size start"+" ============ "+nodeId.size());
		for(String s:nodeId) {
			System.out.print(s+",");
		}
		System.out.println();
		System.out.println(model.getClass().getSimpleName()+" nodes size end"+" ============ ");
		
		System.out.println();
	}

	/**
	 * Depth-first walk: each child is printed and added before its own children, so ids come out
	 * in pre-order.
	 */
	public void getChild(Node node,List<String> node_id) {
		if(node.hasChildren()) {
			for(Node n:node.getChildren()) {
				System.out.println(n.id+" parts.size = "+n.parts.size);
				
				for(int i=0;i<n.parts.size;i++) {
					if(n.parts.get(i).bones!=null) {
						System.out.println(n.id+"bones = "+n.parts.get(i).bones.length);
					}
				}
				
				node_id.add(n.id);
				getChild(n,node_id);
			}
		}
	}
	
	@Override
	public void act(float delta) {
		// update() returns true once every queued asset is loaded, and from then on the bar is no
		// longer drawn.
		if (game.getAssetManager().update()) {
			return;
		}
		// Bar drawn while assets are still loading
		renderer.setProjectionMatrix(getBatch().getProjectionMatrix());
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		// The bar starts a quarter of the way across and grows with the loading progress.
		renderer.rect(game.WIDTH / 4.0f, game.HEIGHT / 10, game.getAssetManager().getProgress() * game.WIDTH / 2.0f - 6, 3);
		renderer.end();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		renderer.dispose();
	}

	/**
	 * These lifecycle hooks are empty, so this stage does nothing when they are called.
	 */
	@Override
	public void start() {
	}

	@Override
	public void back() {
	}

	@Override
	public void changing(float delta, float progress) {
	}

	@Override
	public void show() {
	}

	@Override
	public void reStart() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void init() {
	}

}
