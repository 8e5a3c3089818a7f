// Plain stand-in of the Effekseer particle renderer: reads no file, draws nothing.
package br.com.johnathan.gdx.effekseer.api;

import com.badlogic.gdx.graphics.Camera;

/** Stand-in of the effect manager: keeps its camera and draws nothing. */
public class EffekseerManager {

	private Camera camera;

	/** Starts the native renderer in the real binding; nothing to start here. */
	public static void InitializeEffekseer() {
	}

	public EffekseerManager(Camera camera) {
		this.camera = camera;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	/** Draws nothing and leaves the GL state as it is. */
	public void draw(float delta) {
	}
}
