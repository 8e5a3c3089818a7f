// Replacement of the var3d helper framework, written on libGDX from the game's callers.
package var3d.net.center;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox.SelectBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad.TouchpadStyle;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.FitViewport;

import var3d.net.center.freefont.FreeBitmapFont;
import var3d.net.center.freefont.FreePaint;

/**
 * The game's application listener. It shows {@link StageLoad} while the AssetManager loads, then
 * calls {@link #init()} once. Stages and dialogs are made once per class, by their public (VGame)
 * constructor, and kept until dispose. Dialogs, toasts and their dim layers live on the top stage,
 * drawn over the current stage. It also makes the widgets, loads the resources and plays the
 * sounds.
 */
public abstract class VGame implements ApplicationListener {

	/** The one game; set by the constructor. */
	public static VGame game;
	/** The packer and atlas that {@link #loadToPackAll(String...)} fills; regions are named by path. */
	public static PixmapPacker packer;
	public static TextureAtlas atlas;
	public static Texture.TextureFilter filter;

	public enum Languages {
		zh
	}

	/** The game's preferences ("tenday"). */
	public Preferences save;
	/** Size of the stages' world. */
	public int WIDTH, HEIGHT;
	/** While true the frame rate is drawn over everything. */
	public boolean isShowFps;
	/** The 3D camera; sounds fade with their distance from it. */
	public Camera camera;

	private static final int PAGE_SIZE = 2048, PADDING = 2;

	private final VListener listener;
	private FreePaint paint;
	private Languages language;
	private boolean closeShortcut;
	private Class<?> resources;

	private AssetManager assets;
	private FreeBitmapFont font;
	private Texture white;
	private LabelStyle labelStyle, toastStyle;
	private Stage topStage;
	private InputAdapter keys;
	private VStage current;
	private StageLoad loading;
	private boolean inited;
	private final Color background = new Color(Color.BLACK);

	private final Map<Class<?>, VStage> stages = new ConcurrentHashMap<>();
	private final Array<Class<? extends VStage>> history = new Array<>();
	private final ObjectMap<Class<?>, VDialog> dialogs = new ObjectMap<>();
	/** Dialogs in the order they were shown; those no longer on the top stage are dropped lazily. */
	private final Array<VDialog> open = new Array<>();
	/** Where UI.show() adds: the stage or dialog being built; the current stage when empty. */
	private final Array<Group> targets = new Array<>();

	private final ObjectMap<String, Texture> textures = new ObjectMap<>();
	private final ObjectMap<String, Sound> sounds = new ObjectMap<>();
	private Music music;

	/** Eats the touches on a dialog and on its dim layer, so nothing underneath gets them. */
	private static final InputListener BLOCK = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			return true;
		}
	};

	public VGame(VListener listener) {
		this.listener = listener;
		game = this;
	}

	/** Called once, when the loading screen has loaded everything. */
	public abstract void init();

	public void setSize(int width, int height) {
		WIDTH = width;
		HEIGHT = height;
	}

	public void setDefaultFont(FreePaint paint) {
		this.paint = paint;
	}

	public void setLanguage(Languages language) {
		this.language = language;
	}

	/** When true, BACK or ESCAPE closes the top dialog. */
	public void setIsCloseShortcut(boolean closeShortcut) {
		this.closeShortcut = closeShortcut;
	}

	/** Keeps the resource class; its strings are used as they are. */
	public void setResources(Class<?> resources) {
		this.resources = resources;
	}

	// ---------------------------------------------------------------- lifecycle

	@Override
	public void create() {
		save = Gdx.app.getPreferences("tenday");
		assets = new AssetManager();
		filter = Texture.TextureFilter.Linear;
		packer = new PixmapPacker(PAGE_SIZE, PAGE_SIZE, Pixmap.Format.RGBA8888, PADDING, false);
		atlas = new TextureAtlas();
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		white = new Texture(pixmap);
		pixmap.dispose();
		font = new FreeBitmapFont(paint);
		labelStyle = new LabelStyle(font, Color.WHITE);
		toastStyle = new LabelStyle(font, Color.WHITE);
		toastStyle.background = padded(getSolid(new Color(0, 0, 0, 0.7f)), 10, 6);
		topStage = new Stage(new FitViewport(WIDTH, HEIGHT));
		keys = new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode != Keys.BACK && keycode != Keys.ESCAPE) return false;
				if (closeShortcut && topDialog() != null) removeDialog();
				else current.back();
				return true;
			}
		};
		Gdx.input.setCatchKey(Keys.BACK, true);
		current = loading = new StageLoad(this);
		setInput();
	}

	@Override
	public void resize(int width, int height) {
		for (VStage stage : stages.values())
			stage.getViewport().update(width, height, true);
		if (loading != null) loading.getViewport().update(width, height, true);
		topStage.getViewport().update(width, height, true);
	}

	@Override
	public void render() {
		float delta = Gdx.graphics.getDeltaTime();
		Gdx.gl.glClearColor(background.r, background.g, background.b, background.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		VStage stage = current;
		stage.getViewport().apply();
		stage.act(delta);
		stage.draw();
		topStage.getViewport().apply();
		topStage.act(delta);
		topStage.draw();
		if (isShowFps) {
			Batch batch = topStage.getBatch();
			batch.setProjectionMatrix(topStage.getCamera().combined);
			batch.begin();
			font.setColor(Color.WHITE);
			font.draw(batch, "FPS: " + Gdx.graphics.getFramesPerSecond(), 4, topStage.getHeight() - 4);
			batch.end();
		}
		if (!inited && assets.isFinished()) {
			inited = true;
			init();
			if (current != loading) {
				loading.dispose();
				loading = null;
			}
		}
	}

	@Override
	public void pause() {
		current.pause();
		for (VDialog dialog : openDialogs())
			dialog.pause();
	}

	@Override
	public void resume() {
		current.resume();
		for (VDialog dialog : openDialogs())
			dialog.resume();
	}

	@Override
	public void dispose() {
		stopMusic();
		for (VStage stage : stages.values())
			stage.dispose();
		if (loading != null) loading.dispose();
		topStage.dispose();
		assets.dispose();
		atlas.dispose();
		packer.dispose();
		font.dispose();
		white.dispose();
		for (Texture texture : textures.values())
			texture.dispose();
		for (Sound sound : sounds.values())
			if (sound != null) sound.dispose();
	}

	// ---------------------------------------------------------------- frame helpers

	public void setBackgroundColor(Color color) {
		background.set(color);
	}

	public float getCenterX() {
		return WIDTH / 2f;
	}

	public void showFps() {
		isShowFps = true;
	}

	/** Shows the text in the middle of the screen for two seconds. */
	public void showMessege(String text) {
		VLabel toast = new VLabel(text == null ? "" : text, toastStyle);
		toast.setTouchable(Touchable.disabled);
		toast.setPosition(topStage.getWidth() / 2, topStage.getHeight() / 2, Align.center);
		toast.addAction(Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.3f), Actions.removeActor()));
		topStage.addActor(toast);
	}

	// ---------------------------------------------------------------- stages and dialogs

	/**
	 * Makes the stage of this class current: on its first entry it is made and init() is called,
	 * later reStart(); then show() and start(). The history goes back to it if it is in it.
	 */
	public void setStage(Class<? extends VStage> c) {
		VStage stage = stages.get(c);
		boolean first = stage == null;
		if (first) {
			stage = make(c);
			stages.put(c, stage);
		}
		int index = history.indexOf(c, true);
		if (index >= 0) history.truncate(index + 1);
		else history.add(c);
		enter(stage, first);
	}

	/** Returns to the previous stage of the history; does nothing when there is none. */
	public void goBack() {
		if (history.size < 2) return;
		history.pop();
		enter(stages.get(history.peek()), false);
	}

	private void enter(VStage stage, boolean first) {
		current = stage;
		setInput();
		targets.add(stage.getRoot());
		try {
			if (first) stage.init();
			else stage.reStart();
			stage.show();
			stage.start();
		} finally {
			targets.pop();
		}
	}

	private void setInput() {
		Gdx.input.setInputProcessor(new InputMultiplexer(keys, topStage, current));
	}

	/** The kept stage of this class, or null if it was never shown. */
	public <T extends VStage> T getStage(Class<T> c) {
		return c.cast(stages.get(c));
	}

	/** The current stage. */
	public VStage getStage() {
		return current;
	}

	/** The stage over the current one that holds dialogs and messages. */
	public Stage getTopStage() {
		return topStage;
	}

	/**
	 * Shows the dialog of this class on top: on its first show it is made and init() is called,
	 * later reStart(); then show() and start().
	 */
	public void showDialog(Class<? extends VDialog> c) {
		VDialog dialog = dialogs.get(c);
		boolean first = dialog == null;
		if (first) {
			dialog = make(c);
			dialog.addListener(BLOCK);
			Image dim = new Image(new TextureRegionDrawable(new TextureRegion(white)));
			dim.addListener(BLOCK);
			dialog.dim = dim;
			dialogs.put(c, dialog);
		}
		targets.add(dialog);
		try {
			if (first) dialog.init();
			else dialog.reStart();
			place(dialog);
			open.removeValue(dialog, true);
			open.add(dialog);
			dialog.show();
			dialog.start();
		} finally {
			targets.pop();
		}
	}

	/** Puts the dialog and its dim layer on top of the top stage, placed by its alignment. */
	private void place(VDialog dialog) {
		Actor dim = dialog.dim;
		float w = topStage.getWidth(), h = topStage.getHeight();
		dim.setBounds(0, 0, w, h);
		if (dialog.getStage() == null) {
			dim.clearActions();
			dim.setColor(0, 0, 0, 0);
			dim.addAction(Actions.alpha(dialog.endAlpha, 0.2f));
			topStage.addActor(dim);
			topStage.addActor(dialog);
		} else {
			dim.toFront();
			dialog.toFront();
		}
		int align = dialog.align;
		float x = (align & Align.left) != 0 ? 0 : (align & Align.right) != 0 ? w : w / 2;
		float y = (align & Align.bottom) != 0 ? 0 : (align & Align.top) != 0 ? h : h / 2;
		dialog.setPosition(x, y, align);
	}

	/** The kept dialog of this class, or null if it was never shown. */
	public VDialog getDialog(Class<? extends VDialog> c) {
		return dialogs.get(c);
	}

	/** Closes the top dialog. */
	public void removeDialog() {
		VDialog dialog = topDialog();
		if (dialog == null) return;
		open.pop();
		dialog.pause();
		dialog.remove();
		dialog.dim.remove();
	}

	public void removeAllDialog() {
		while (topDialog() != null)
			removeDialog();
	}

	/** The open dialogs, bottom first; a dialog is open while it is on the top stage. */
	private Array<VDialog> openDialogs() {
		for (int i = open.size - 1; i >= 0; i--)
			if (open.get(i).getStage() == null) open.removeIndex(i);
		return open;
	}

	private VDialog topDialog() {
		Array<VDialog> dialogs = openDialogs();
		return dialogs.size == 0 ? null : dialogs.peek();
	}

	private <T> T make(Class<T> c) {
		try {
			return c.getConstructor(VGame.class).newInstance(this);
		} catch (InvocationTargetException e) {
			throw new GdxRuntimeException("Cannot make " + c.getName(), e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new GdxRuntimeException("Cannot make " + c.getName(), e);
		}
	}

	/** Adds the actor for UI.show(). */
	void addToTarget(Actor actor) {
		Group target = targets.size > 0 ? targets.peek() : current.getRoot();
		target.addActor(actor);
		if (target instanceof VDialog) ((VDialog) target).pref = actor;
	}

	// ---------------------------------------------------------------- widgets

	public UI<VLabel> getLabel() {
		return getLabel("");
	}

	public UI<VLabel> getLabel(String text) {
		return new UI<>(new VLabel(text == null ? "" : text, labelStyle));
	}

	public UI<Image> getImage(String path) {
		return new UI<>(new Image(getDrawable(path)));
	}

	public UI<Image> getImage(String path, float width, float height) {
		return getImage(path).setSize(width, height);
	}

	/** A plain white button, to be tinted with setColor. */
	public UI<Button> getButton() {
		return new UI<>(new Button(new ButtonStyle(getSolid(Color.WHITE), null, null)));
	}

	public UI<Button> getButton(String path) {
		return new UI<>(new Button(new ButtonStyle(getDrawable(path), null, null)));
	}

	public UI<VTextButton> getTextButton(String text, String path) {
		return getTextButton(text, Color.WHITE, path);
	}

	public UI<VTextButton> getTextButton(String text, Color fontColor, String path) {
		TextButtonStyle style = new TextButtonStyle(getDrawable(path), null, null, font);
		style.fontColor = fontColor;
		return new UI<>(new VTextButton(text, style));
	}

	public UI<VTextField> getTextField(String text) {
		TextFieldStyle style = new TextFieldStyle(font, Color.WHITE, getSolid(Color.WHITE),
				getSolid(new Color(0.3f, 0.5f, 1, 0.6f)), padded(getSolid(new Color(0.15f, 0.15f, 0.15f, 0.9f)), 6, 4));
		style.messageFontColor = Color.GRAY;
		return new UI<>(new VTextField(text, style));
	}

	@SuppressWarnings("rawtypes")
	public UI<VSelectBox> getSelectBox(String path) {
		ScrollPaneStyle scroll = new ScrollPaneStyle();
		scroll.background = getSolid(new Color(0.15f, 0.15f, 0.15f, 0.95f));
		ListStyle list = new ListStyle(font, Color.YELLOW, Color.WHITE, getSolid(new Color(0.3f, 0.5f, 1, 0.6f)));
		SelectBoxStyle style = new SelectBoxStyle(font, Color.WHITE, getDrawable(path), scroll, list);
		return new UI<>(new VSelectBox(style));
	}

	public UI<Touchpad> getTouchpad(float deadzone, String background, String knob) {
		return new UI<>(new Touchpad(deadzone, new TouchpadStyle(getDrawable(background), getDrawable(knob))));
	}

	/** A drawable that fills its area with the colour. */
	Drawable getSolid(Color color) {
		return new TextureRegionDrawable(new TextureRegion(white)).tint(color);
	}

	private static Drawable padded(Drawable drawable, float x, float y) {
		BaseDrawable d = (BaseDrawable) drawable;
		d.setLeftWidth(x);
		d.setRightWidth(x);
		d.setTopHeight(y);
		d.setBottomHeight(y);
		return drawable;
	}

	public FreeBitmapFont getFont() {
		return font;
	}

	// ---------------------------------------------------------------- resources

	/** Packs the images into {@link #packer} and updates {@link #atlas}; images larger than a page stay textures. */
	public void loadToPackAll(String... paths) {
		for (String path : paths) {
			if (packer.getRect(path) != null || textures.containsKey(path)) continue;
			Pixmap pixmap = new Pixmap(Gdx.files.internal(path));
			if (pixmap.getWidth() + 2 * PADDING > PAGE_SIZE || pixmap.getHeight() + 2 * PADDING > PAGE_SIZE) {
				Texture texture = new Texture(pixmap);
				texture.setFilter(filter, filter);
				textures.put(path, texture);
			} else {
				packer.pack(path, pixmap);
			}
			pixmap.dispose();
		}
		packer.updateTextureAtlas(atlas, filter, filter, false);
	}

	/** Packs the images named by the public static String fields of the class. */
	public void loadFolderToPack(Class<?> c) {
		Array<String> paths = new Array<>(String.class);
		for (Field field : c.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) continue;
			try {
				paths.add((String) field.get(null));
			} catch (IllegalAccessException e) {
				throw new GdxRuntimeException(e);
			}
		}
		loadToPackAll(paths.toArray());
	}

	/** Queues the models; the loading screen loads them. */
	public void loadToModelAll(String... paths) {
		for (String path : paths)
			if (!assets.isLoaded(path, Model.class)) assets.load(path, Model.class);
	}

	/** Loads the models now. */
	public void loadToModelAllFinishLoding(String... paths) {
		loadToModelAll(paths);
		assets.finishLoading();
	}

	/** The model, loaded now if it is not loaded yet. */
	public Model getModel(String path) {
		if (!assets.isLoaded(path, Model.class)) {
			assets.load(path, Model.class);
			assets.finishLoadingAsset(path);
		}
		return assets.get(path, Model.class);
	}

	public AssetManager getAssetManager() {
		return assets;
	}

	public TextureRegionDrawable getDrawable(String path) {
		return new TextureRegionDrawable(getTextureRegion(path));
	}

	/** The packed region of the image, or else the whole image loaded (once) as a texture. */
	public TextureRegion getTextureRegion(String path) {
		TextureRegion region = atlas.findRegion(path);
		if (region != null) return region;
		Texture texture = textures.get(path);
		if (texture == null) {
			texture = new Texture(Gdx.files.internal(path));
			texture.setFilter(filter, filter);
			textures.put(path, texture);
		}
		return new TextureRegion(texture);
	}

	public TextureRegion getTextureRegion2(String path) {
		return getTextureRegion(path);
	}

	// ---------------------------------------------------------------- audio

	public boolean isSound() {
		return save.getBoolean("isSound", true);
	}

	public void setIsSound(boolean on) {
		save.putBoolean("isSound", on);
		save.flush();
	}

	public boolean isMusic() {
		return save.getBoolean("isMusic", true);
	}

	public void setIsMusic(boolean on) {
		save.putBoolean("isMusic", on);
		save.flush();
	}

	/** Loads the short sounds that playSound plays. */
	public void loadMusicSync(String... paths) {
		for (String path : paths)
			sound(path);
	}

	public void playSound(String path, Vector3 position) {
		playSound(path, position, false);
	}

	/** Plays the sound, at full volume for the player's own sounds, else fading with its distance from the camera. */
	public void playSound(String path, Vector3 position, boolean isMy) {
		if (!isSound()) return;
		float volume = 1;
		if (!isMy && camera != null && position != null)
			volume = MathUtils.clamp(2 - 2 * camera.position.dst(position) / camera.far, 0, 1);
		if (volume <= 0) return;
		Sound sound = sound(path);
		if (sound != null) sound.play(volume);
	}

	public void playSoundMp3(String path, float volume) {
		if (!isSound()) return;
		Sound sound = sound(path);
		if (sound != null) sound.play(volume);
	}

	/** The sound, loaded on first use; null (logged once) when it cannot be loaded. */
	private Sound sound(String path) {
		if (sounds.containsKey(path)) return sounds.get(path);
		Sound sound = null;
		try {
			sound = Gdx.audio.newSound(Gdx.files.internal(path));
		} catch (GdxRuntimeException e) {
			Gdx.app.error("VGame", "Cannot load sound " + path, e);
		}
		sounds.put(path, sound);
		return sound;
	}

	/** Loops this music, when music is on. */
	public void playMusic(String path) {
		if (!isMusic()) return;
		stopMusic();
		music = Gdx.audio.newMusic(Gdx.files.internal(path));
		music.setLooping(true);
		music.play();
	}

	public void stopMusic() {
		if (music == null) return;
		music.stop();
		music.dispose();
		music = null;
	}
}
