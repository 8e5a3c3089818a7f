/*
 * Test stage that renders a growing grid of 3D units of a chosen army type, with overlay buttons
 * to add or clear units, recolor them, cycle animations, print model info and toggle a GL
 * profiler. The static units list is shared by the button listeners and draw. Each frame, draw
 * renders every unit through a model batch built with a custom shader provider and sorter, draws
 * the 2D panel if shown, then sleeps to hold the frame rate near 30.
 */
package com.zalvovan.viewt;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zalvovan.shader.MyShaderProvider;
import com.zalvovan.shader.UnitShader;
import com.zalvovan.sorter.MyRenderableSorter;
import com.zalvovan.viewt.config.Config;
import com.zalvovan.viewt.models.GameBlockT;
import com.zalvovan.viewt.stages.ArmyType;
import com.zalvovan.viewt.stages.StageAdapter;
import com.zalvovan.viewt.stages.base.BaseCameraT;
import com.zalvovan.viewt.utils.UnitFatoryT;

import var3d.net.center.VGame;
import var3d.net.center.VLabel;

public class StageTest extends StageAdapter {

	/**
	 * Static, so the list outlives this stage; init clears it on entry.
	 */
	public static final Array<GameBlockT> units = new Array<GameBlockT>();
	public static final Array<String> images = new Array<String>();
	public static final Array<TextureRegion> textures = new Array<TextureRegion>();
	/**
	 * Army type used for new units; the labels built in initTable change it.
	 */
	public ArmyType unit = ArmyType.Kulou;
	/**
	 * Side length of the last grid added, 0 meaning none yet; the clear button resets it.
	 */
	public int baseCount;
	public int count;
	public boolean colorFlag;
	public UnitShader shader;
	private SpriteBatch spriteBatch;
	private ModelBatch modelBatch;
	private PerspectiveCamera camera;
	private boolean isProfiler;
	Label label;
	int animationIndex = 0;
	private boolean panelshow = true;
	/**
	 * Number of units rendered in the last draw, printed by the color button.
	 */
	int total = 0;
	private GLProfiler profiler;
	
	public StageTest(VGame game) {
		super(game);
	}

	@Override
	public void init() {
		game.setBackgroundColor(Color.GRAY);
		profiler = new GLProfiler(Gdx.graphics);
		game.isShowFps = true;
		
		// One directional light and no point lights, with shader sources read from internal
		// assets.
		DefaultShader.Config config = new DefaultShader.Config();
		config.numDirectionalLights = 1;
		config.numPointLights = 0;
		config.fragmentShader = Gdx.files.internal("shader/default.fragment.glsl").readString();
		config.vertexShader = Gdx.files.internal("shader/default.vertex.glsl").readString();
		MyRenderableSorter sorter = new MyRenderableSorter();
		modelBatch = new ModelBatch(new MyShaderProvider(config),sorter);
		camera = BaseCameraT.get();
		
		units.clear();

		//颜色
		Button colorButton = game.getButton()
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth(), getHeight()/2-60, Align.topRight)
				.addClicAction()
				.show();
		colorButton.add(game.getLabel("color").setFontScale(1).getActor());
		colorButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Every unit is set to gold on each click; it is never set back here.
				for(int i = 0;i < units.size;++i){
					GameBlockT unitViewT = units.get(i);
					unitViewT.setColor(Color.GOLD);
				}
				colorFlag = !colorFlag;
				System.out.println(total);
			}
		});
		
		//显示、隐藏面板
		Button panelBtn = game.getButton()
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth(), getHeight() - 5, Align.topRight)
				.addClicAction()
				.show();
		panelBtn.add(game.getLabel("panelshow").setFontScale(1).getActor());
		panelBtn.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				panelshow = !panelshow ;
			}
		});
		
		//profiler
		Button profilerButton = game.getButton()
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth(), getHeight()/2-180, Align.topRight)
				.addClicAction()
				.show();
		VLabel profilerLabel = game.getLabel("").getActor();
		profilerLabel.setText("profiler");
		profilerButton.add(profilerLabel);
		profilerButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(isProfiler){
					isProfiler = false;
					profiler.disable();
				}else{
					isProfiler = true;
					profiler.enable();
				}
			}
		});
		
		//动画
		Button actionButton = game.getButton()
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth(), getHeight()/2,Align.topRight)
				.addClicAction()
				.show();
		actionButton.add(game.getLabel("action").setFontScale(1).getActor());
		actionButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				for(int i = 0;i < units.size;++i){
					GameBlockT unitViewT = units.get(i);
					// animationIndex is shared by all units and wraps to 0 once it reaches a
					// unit's animation count, e.g. with 3 animations an index of 3 plays animation
					// 0.
					if(unitViewT.animating && unitViewT.animations.size > 0){
						if(animationIndex >= unitViewT.animations.size){
							animationIndex = 0;
						}
						// Loop count -1 repeats without end, at speed 6, with no listener and a
						// 0.2 second blend from the current animation.
						unitViewT.animationController.animate(unitViewT.animations.get(animationIndex).id, -1, 6, null, 0.2f);
					}
				}
				// Advanced once per click after all units, so the next click plays the next
				// animation.
				++animationIndex;
			}
		});
		
		//清空
		Button clearButton = game.getButton()
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth(), getHeight()/2 + 120 ,Align.topRight)
				.addClicAction()
				.show();
		clearButton.add(game.getLabel("clear").setFontScale(1).getActor());
		clearButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				units.clear();
				baseCount = 0;
			}
		});
		
		//add Label
		Label countLabel = game.getLabel("0")
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth()-80, getHeight()/2+180,Align.topRight)
				.addClicAction()
				.show();
		//add Button
		Button addButton = game.getButton()
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth(), getHeight()/2+180,Align.topRight)
				.addClicAction()
				.show();
		VLabel addLabel = game.getLabel("add").getActor();
		addButton.add(addLabel);
		addButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				if(unit == null) return;
				// The limit is checked before adding, so one click can take the total past 1300.
				if(StageTest.units.size > 1300) return;
				// The first click adds a 10x10 grid at x and z 0..9 (100 units). Later clicks add
				// a full (baseCount+5) square from the origin over the existing ones: 15x15 = 225
				// for 325 in all, then 400 for 725, then 625 for 1350, after which the guard above
				// refuses.
				if(baseCount == 0){
					for(int i = baseCount;i < 10;++i) {
						for(int j = baseCount;j < 10;++j) {
							GameBlockT unitViewT = UnitFatoryT.create(null, i,0,j, unit.mid);
							units.add(unitViewT);
						}
					}
					baseCount  = 10;
				}else{
					for(int i = 0;i < baseCount + 5;++i) {
						for(int j = 0;j < baseCount + 5;++j) {
							GameBlockT unitViewT = UnitFatoryT.create(null, i,0,j, unit.mid);
							units.add(unitViewT);
						}
					}
					baseCount =  baseCount + 5;
				}
				System.out.println("units.size after add = " + units.size);
				countLabel.setText(units.size);
			}
		});
		//显示模型类型
		label = game.getLabel(unit.mid + "")
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth()-80, getHeight()/2+60,Align.topRight)
				.addClicAction()
				.show();
		//info
		Button infoButton = game.getButton()
				.setColor(Config.btn_color)
				.setSize(40, 40)
				.setPosition(getWidth(), getHeight()/2+60,Align.topRight)
				.addClicAction()
				.show();
		infoButton.add(game.getLabel("info").getActor());
		infoButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				// Counts come from the first unit only, as every unit in a batch uses the same
				// type.
				if(units.size > 0){
					GameBlockT unit = units.get(0);
					int nodes = unit.nodes.size;
					int materials = unit.materials.size;
					int animations = unit.animations.size;
					int model_m = unit.model_2.materials.size;
					int model_n = unit.model_2.nodes.size;
					int model_a = unit.model_2.animations.size;
					int model_me = unit.model_2.meshes.size;
					int model_mp = unit.model_2.meshParts.size;
					System.out.println("nodes.size = " + nodes
							+ "\nmaterials.size = " + materials
							+ "\nanimations.size = " + animations
							+ "\nmodel.materials.size = " + model_m
							+ "\nmodel.nodes.size = " + model_n
							+ "\nmodel.animations.size = " + model_a
							+ "\nmodel.meshes.size = " + model_me
							+ "\nmodel.meshParts.size = " + model_mp
							+ "\n"
							);
				}
			}
		});
		
		initTable();
	}
	
	/**
	 * Builds one clickable label per ArmyType across the top, ten to a row; clicking one selects
	 * that type for later adds and shows its name in the type label.
	 */
	private void initTable() {
		Table table = new Table();
		table.setFillParent(true);
		table.align(Align.top);
		addActor(table);
		int i = 0;
		ArmyType[] values = ArmyType.values();
		for(final ArmyType armyType:values) {
			final Label label = game.getLabel(armyType.name()).getActor();
			label.setColor(Color.BLUE);
			table.add(label).width(40).height(10).pad(10);
			label.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					unit = armyType;
					StageTest.this.label.setText(unit.name());
				}
			});
			i++;
			// i counts placed labels, so row() breaks after every tenth.
			if (i % 10 == 0) {
				table.row();
			}
		}
	}
	/**
	 * Time at which the last sleep ended.
	 */
	private long start = System.currentTimeMillis();
	/**
	 * Holds milliseconds, not a rate: a 33 ms frame interval gives about 30 frames per second.
	 */
	private final long fps = 33;   //30fps interval = 1000.0 / 30
	@Override
	public void draw() {
		// Counters are reset each frame, so the values read below cover this frame only.
		if(isProfiler)profiler.reset();
		float delta = Gdx.graphics.getDeltaTime();
		modelBatch.begin(camera);
		int sum = 0;
		for(int i = 0;i < units.size;++i) {
			units.get(i).render(modelBatch, null,delta);
			++sum;
		}
		total = sum;
		modelBatch.end();
		
		// The 2D panel is drawn after the 3D units so it appears on top.
		if(panelshow) {
			super.draw();
		}
		if(isProfiler){
			// time sums frame deltas, so the stats print about once a second.
			time += delta;
			if(time > 1){
				time = 0;
				float dc = profiler.getDrawCalls();
				float tb = profiler.getTextureBindings();
				int ss = profiler.getShaderSwitches();
				int c = profiler.getCalls();
				float v = profiler.getVertexCount().value;
				System.out.println("c = " + c + " dc= " + dc + " tb= " + tb + " ss= " + ss + " v=" + v);
			}
		}
		sleep();
	}
	float time = 0;
	
	
	/**
	 * Pads each frame up to 33 ms measured from the end of the last sleep: if 20 ms have passed it
	 * sleeps 13, and if 40 ms have passed it does not sleep. An interrupt just shortens the pause.
	 */
	public void sleep(){
		long now = System.currentTimeMillis();
		long gap = now - start ;
		if(gap < fps){
			try {
				Thread.sleep(fps - gap);
			} catch (InterruptedException e) {
			}
		}
		start = System.currentTimeMillis();
	}
	
	private int dragX;
	private int dragY;

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		dragX = x;
		dragY = y;
		return super.touchDown(x, y, pointer, button);
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		// Drag distance as a fraction of the screen, with y flipped because screen y grows
		// downward. A full-width drag moves the camera 40 along x and a full-height drag 30 along
		// z; dragging up half the height gives gapY 0.5 and moves z by -15.
		float gapX = (x - dragX) / (float) Gdx.graphics.getWidth();
		float gapY = (dragY - y) / (float) Gdx.graphics.getHeight();
		// Saved on each event, so movement is counted from the last drag point, not from
		// touchDown.
		dragX = x;
		dragY = y;
		camera.position.add(gapX * 40, 0, -gapY * 30);
		camera.update();
		return super.touchDragged(x, y, pointer);
	};

	@Override
	public void dispose() {
		super.dispose();
		// The model batch is created in init and released here with the stage.
		modelBatch.dispose();
	}
}
