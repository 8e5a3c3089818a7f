// Plain stand-in of the Effekseer particle renderer: reads no file, draws nothing.
package br.com.johnathan.gdx.effekseer.api;

import com.badlogic.gdx.math.Matrix4;

/** Stand-in of one effect: keeps its path and transform; shows nothing. */
public class ParticleEffekseer {

	/** Where the next play() is placed; starts as the identity. */
	public Matrix4 transform = new Matrix4();
	/** Replay even while the effect runs; kept for the callers. */
	public boolean mustPlay;

	private final EffekseerManager manager;
	private String path;

	public ParticleEffekseer(EffekseerManager manager) {
		this.manager = manager;
	}

	/** Keeps the path; reads no file and never throws. */
	public void load(String path, boolean internal) {
		this.path = path;
	}

	/** Shows nothing. */
	public void play() {
	}
}
