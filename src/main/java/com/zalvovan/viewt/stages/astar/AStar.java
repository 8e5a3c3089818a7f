/*
 * Finds a route on a grid with A*, stepping only in the four orthogonal directions at cost 10 per
 * step. Finished routes are cached in an LRU map created with capacity 1000 and keyed by the map's
 * path key. start checks that cache first. On a miss it resets the open and closed lists held by
 * the shared instance, runs the search from the start node and rebuilds the route from the end
 * node's parent links.
 */
package com.zalvovan.viewt.stages.astar;

import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

/**
 * A*寻路
 */
public class AStar {

	/**
	 * 水平或者垂直方向上相邻节点的消耗
	 */
	public static final int DIRECT_VALUE = 10;
	/**
	 * 斜着间相邻节点的消耗
	 */
	public static final int OBLIQUE_VALUE = DIRECT_VALUE + 4;
	public static AStar inst = new AStar();
	public final static LRULinkedHashMap<RoadKey, Road> path_map = new LRULinkedHashMap<RoadKey, Road>(1000);
	Queue<Node> openList = new PriorityQueue<Node>();
	List<Node> closeList = new ArrayList<Node>();

	private int xc = 0;
	private int yc = 0;

	public static AStar get() {
		return inst;
	}

	public Road start(MapInfo mapInfo) {
		if (mapInfo == null)
			return null;
		// 先看寻路缓存中是否存在
		RoadKey key = mapInfo.getPathKey();
		Road road = path_map.get(key);
		if (road != null) {
			// On a hit the freshly built key goes back to its pool; on a miss it becomes the cache
			// key instead, so it is not freed.
			RoadKey.free(key);
			return road.clone();
		}
		Array<Coord> pathArray = new Array<Coord>();

		// Nodes from the previous search return to their pool before the lists are cleared; xc and
		// yc are reset because drawPath keeps its run counts in them.
		Node.free(openList);
		openList.clear();
		Node.free(closeList);
		closeList.clear();
		xc = 0;
		yc = 0;
		openList.add(mapInfo.start);
		moveNodes(mapInfo, pathArray);
		// 最后一个是起点自身，不需要
		if (pathArray.size > 1) {
			pathArray.removeIndex(pathArray.size - 1);
		}
		Road road2 = new Road();
		road2.coords = pathArray;
		path_map.put(key, road2);
		return road2.clone();
	}

	private void moveNodes(MapInfo mapInfo, Array<Coord> array) {
		while (!openList.isEmpty()) {
			Node currentNode = openList.poll();
			closeList.add(currentNode);
			addNeighborNodeInOpen(mapInfo, currentNode);
			// The search ends once the end coordinate has been polled into the closed list; an
			// emptied open list means there is no route.
			if (isCoordInClose(mapInfo.end.coord)) {
				// 表示已经寻找到路径
				drawPath(mapInfo.maps, mapInfo.end, array);
				break;
			}
		}
	}

	/**
	 * 获取路径
	 */
	private void drawPath(int[][] maps, Node end, Array<Coord> array) {
		if (end == null || maps == null)
			return;
		while (end != null) {
			Coord c = end.coord;
			// 同一直线上的连续点只保留端点
			if (array.size > 0) {
				Coord c2 = array.peek();
				if (c2.x == c.x) {
					xc += 1;
					if (xc > 1)
						array.pop();
				} else
					xc = 0;
				if (c2.y == c.y) {
					yc += 1;
					if (yc > 1)
						array.pop();
				} else
					yc = 0;
			}
			array.add(c);
			end = end.parent;
		}
	}

	/**
	 * 将相邻的节点加入到openList
	 * 
	 * @param current 必须是当前处理的节点
	 */
	private void addNeighborNodeInOpen(MapInfo mapInfo, Node current) {
		int x = current.coord.x;
		int y = current.coord.y;
		// 左
		addNeighborNodeInOpen(mapInfo, current, x - 1, y, DIRECT_VALUE);
		// 上
		addNeighborNodeInOpen(mapInfo, current, x, y - 1, DIRECT_VALUE);
		// 右
		addNeighborNodeInOpen(mapInfo, current, x + 1, y, DIRECT_VALUE);
		// 下
		addNeighborNodeInOpen(mapInfo, current, x, y + 1, DIRECT_VALUE);
	}

	/**
	 * 将一个可通行的坐标节点加入到openList
	 * 
	 * @param g 从当前节点到该坐标的代价
	 */
	private void addNeighborNodeInOpen(MapInfo mapInfo, Node current, int x, int y, int g) {
		if (canAddNodeToOpen(mapInfo, x, y)) {
			Node end = mapInfo.end;
			Coord coord = Coord.obtain(x, y);
			// 计算G值
			g += current.G;
			// 判断这个节点是否已经在openList中, 通过坐标来判断
			Node nodeInOpenList = this.findNodeInOpen(coord);
			if (nodeInOpenList == null) { // 不在
				int h = calcH(end.coord, coord); // 计算H值（曼哈顿距离）
				// The end reuses mapInfo.end so that drawPath can start its walk from it.
				if (isEndNode(end.coord, coord)) { // 如果等于终点,
					end.parent = current;
					end.G = g;
					end.H = h;
				} else {
					end = Node.obtain(coord, current, g, h);
				}
				openList.add(end);
			} else { // 已经在,计算G值, 如果比已有的G小
				if (nodeInOpenList.G > g) {
					nodeInOpenList.G = g; // 更新当前的G值, 更新他的父节点
					nodeInOpenList.parent = current;
					// 重新加入openList以按新的G值排序
					openList.add(nodeInOpenList);
				}
			}
		}
	}

	/**
	 * 从openList中获取某一位置的节点
	 */
	private Node findNodeInOpen(Coord coord) {
		if (coord == null || openList.isEmpty())
			return null;
		// Linear scan, because PriorityQueue offers no lookup by coordinate.
		for (Node node : openList) {
			if (node.coord.equals(coord)) {
				return node;
			}
		}
		return null;
	}

	private int calcH(Coord end, Coord coord) {
		return Math.abs(end.x - coord.x) + Math.abs(end.y - coord.y);
	}

	// 判断是否为终点
	private boolean isEndNode(Coord end, Coord coord) {
		return end.equals(coord);
	}

	// 判断节点是否可加入openList
	private boolean canAddNodeToOpen(MapInfo mapInfo, int x, int y) {
		// 是否在范围内
		if (x < 0 || x >= mapInfo.width || y < 0 || y >= mapInfo.hight)
			return false;
		// 大于0的不可进入
		if (mapInfo.maps[y][x] > 0)
			return false;

		// 判断是否在关闭表中（在）
		if (this.isCoordInClose(x, y))
			return false;

		return true;
	}

	// 判断坐标是否在关闭表中
	private boolean isCoordInClose(Coord coord) {
		return coord != null && isCoordInClose(coord.x, coord.y);
	}

	private boolean isCoordInClose(int x, int y) {
		if (closeList.isEmpty()) {
			return false;
		}
		for (Node node : closeList) {
			if (node.coord.x == x && node.coord.y == y) {
				return true;
			}
		}
		return false;
	}
}
