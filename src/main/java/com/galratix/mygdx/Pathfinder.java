/*
 * Computes a single grid step for a monster by breadth-first search over the map's four-way
 * neighbours, returning the first move along the route to the target or, when the target can't be
 * reached, toward the reached tile nearest to it. Tiles that aren't walkable or are held by
 * another living monster are never entered; with wander set, traps and pitfalls may be reached but
 * are never expanded from. Each search builds its own node grid and queue, so calls share no
 * state.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.math.Vector2;
import com.galratix.mygdx.Tiles.Pitfall;
import com.galratix.mygdx.Tiles.Tile;
import com.galratix.mygdx.Tiles.Trap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class Pathfinder {

    private Pathfinder() {

    }

    /**
     * Returns a zero vector when start equals end or no reached tile is nearer to the target than
     * the start; otherwise a unit step such as (1,0). startX and startY must lie inside the map,
     * since they index the visited grid directly.
     */
    public static Vector2 getMovement(Map map, int startX, int startY, int endX, int endY, boolean wander, List<Monster> monsters, Monster thisMonster) {
        if (startX == endX && startY == endY) {
            return new Vector2(); // Already at the destination
        }

        Node[][] visited = new Node[map.getNumCols()][map.getNumRows()];
        visited[startX][startY] = new Node(startX, startY, null);

        Queue<Node> queue = new LinkedList<>();
        Node cur = visited[startX][startY];
        queue.add(cur);

        Node closest = null; // Track the node closest to the destination
        float minDistance = Float.MAX_VALUE;

        while (!queue.isEmpty()) {
            cur = queue.poll();

            // Calculate distance to the destination
            float distance = (float) Math.sqrt(Math.pow(cur.x - endX, 2) + Math.pow(cur.y - endY, 2));
            // Strict comparison keeps the first node found at a given distance, and the queue
            // yields nodes in order of step count, so ties go to the tile with the shortest route.
            if (distance < minDistance) {
                minDistance = distance;
                closest = cur;
            }

            if (cur.x == endX && cur.y == endY) {
                // Exact match found
                closest = cur;
                break;
            }

            // Stop if current tile isn't walkable (or dangerous when wandering)
            Tile currentTile = map.getTile(cur.x, cur.y);
            if (!currentTile.isWalkable() || (wander && (currentTile instanceof Trap || currentTile instanceof Pitfall))) {
                continue;
            }

            // Explore the four orthogonal neighbors
            int[][] directions = {{-1, 0}, {1, 0}, {0, -1}, {0, 1}};
            for (int[] dir : directions) {
                int newX = cur.x + dir[0];
                int newY = cur.y + dir[1];

                if (newX >= 0 && newX < map.getNumCols() && newY >= 0 && newY < map.getNumRows()) {
                    if (visited[newX][newY] == null && map.getTile(newX, newY).isWalkable()
                            && !isOccupiedByMonster(monsters, newX, newY, thisMonster)) {
                        visited[newX][newY] = new Node(newX, newY, cur);
                        queue.add(visited[newX][newY]);
                    }
                }
            }
        }

        // If no exact path is found, move toward the closest point
        if (closest == null || (closest.x == startX && closest.y == startY)) {
            return new Vector2(); // No path or already stuck
        }

        // Backtrack to get the direction to move toward the closest reachable point
        cur = closest;
        // Walks back until cur is the node whose parent is the start. Example: start (2,2) to end
        // (4,2) on open ground reaches (4,2) via (3,2), so the loop stops at (3,2), whose
        // direction is (1,0).
        while (cur.prev != null && cur.prev.prev != null) {
            cur = cur.prev;
        }

        return cur.direction != null ? cur.direction : new Vector2();
    }

    private static boolean isOccupiedByMonster(List<Monster> monsters, int x, int y, Monster thisMonster) {
        List<Monster> safeMonsters =new ArrayList<>(monsters);
        for (Monster monster : safeMonsters) {
            // getX and getY are floats, so a monster between tiles matches only through its
            // targetMoveX and targetMoveY; the loop runs over a copy of the list.
            if (monster != thisMonster && ((monster.getX() == x && monster.getY() == y)||(monster.targetMoveX == x && monster.targetMoveY == y)) && monster.isAlive()) {
                System.out.println("occupied1");
                return true;
            }
        }
        return false;
    }

    private static class Node {
        public int x, y;
        public Node prev;
        public Vector2 direction;

        public Node(int x, int y, Node prev) {
            this.x = x;
            this.y = y;
            this.prev = prev;

            if (prev == null) {
                direction = null;
            } else {
                // Stores the one-tile offset from the parent, which getMovement returns for the
                // first step of the route.
                direction = new Vector2(x - prev.x, y - prev.y);
            }
        }
    }
}
