package com.zalvovan.viewt.stages.astar;

/**
 * The map AStar searches: maps[y][x], cells above 0 blocked. Call setPath before each start.
 */
public class MapInfo {
	public int[][] maps;
	public int width;
	public int hight;
	public Node start;
	public Node end;

	public MapInfo(int[][] maps, int width, int hight) {
		this.maps = maps;
		this.width = width;
		this.hight = hight;
		// Cached paths belong to the previous map.
		AStar.path_map.clear();
	}

	/**
	 * Sets the cells to search between (x is the column, y the row). Fresh nodes every time, since
	 * the next search frees the last one's.
	 */
	public void setPath(int startX, int startY, int endX, int endY) {
		start = Node.obtain(Coord.obtain(startX, startY), null, 0, 0);
		end = Node.obtain(Coord.obtain(endX, endY), null, 0, 0);
	}

	public RoadKey getPathKey() {
		return RoadKey.obtain(start.coord.x, start.coord.y, end.coord.x, end.coord.y);
	}
}
