package com.zalvovan.viewt.stages.astar;

import com.badlogic.gdx.utils.Pool;

import java.util.Collection;

/**
 * A* search node, ordered by G + H. Nodes come from a static pool; freeing one twice is harmless,
 * because AStar's lists may hold the same node more than once.
 */
public class Node implements Comparable<Node> {

	private static final Pool<Node> pool = new Pool<Node>() {
		@Override
		protected Node newObject() {
			return new Node();
		}
	};

	public Coord coord;
	public Node parent;
	public int G;
	public int H;
	private boolean pooled;

	public Node() {
	}

	public static Node obtain(Coord coord, Node parent, int g, int h) {
		Node node = pool.obtain();
		node.pooled = false;
		node.coord = coord;
		node.parent = parent;
		node.G = g;
		node.H = h;
		return node;
	}

	/** Returns the node to the pool. Its Coord is not freed: cached Roads keep it. */
	public static void free(Node node) {
		if (node == null || node.pooled) return;
		node.pooled = true;
		node.coord = null;
		node.parent = null;
		pool.free(node);
	}

	public static void free(Collection<Node> nodes) {
		for (Node node : nodes) {
			free(node);
		}
	}

	@Override
	public int compareTo(Node o) {
		int f = Integer.compare(G + H, o.G + o.H);
		return f != 0 ? f : Integer.compare(H, o.H);
	}
}
