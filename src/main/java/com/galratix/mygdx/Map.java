package com.galratix.mygdx;

import com.galratix.mygdx.Tiles.Grass;
import com.galratix.mygdx.Tiles.Tile;

import java.util.ArrayList;
import java.util.List;

public class Map {

    /* The level map containing Tiles */
    private final Tile[][] map;

    /* Number of columns and rows that our level will consist of */
    public final int NUM_COLS;
    public final int NUM_ROWS;

    /* The draw order of the tiles. This is a Painter's algorithm */
    private List<TileInfo> drawOrder;
    private boolean dirty;

    public static class TileInfo {
        Tile t;
        int x, y;

        TileInfo(Tile t, int x, int y) {
            this.t = t;
            this.x = x;
            this.y = y;
        }
    }

    /* Creates a new grid of tiles of NUM_COLS width and NUM_ROWS height */
    public Map(final int rows, final int cols) {
        this.NUM_COLS = cols;
        this.NUM_ROWS = rows;
        this.map = new Tile[rows][cols];
        for (int y = 0; y < NUM_ROWS; y++) {
            for (int x = 0; x < NUM_COLS; x++) {
                // Cells are indexed [y][x]. Every cell starts as Grass, so in-bounds getTile only
                // returns null after setTile(null, ...).
                map[y][x] = new Grass(1);
            }
        }

        drawOrder = new ArrayList<TileInfo>();
        dirty = true;
    }

    /* Updates all tiles of the level */
    public UpdateState update(float delta, LevelInfo info) {
        for (int y = 0; y < NUM_ROWS; y++) {
            for (int x = 0; x < NUM_COLS; x++) {
                // Stops at the first tile with a state other than NONE, so the tiles after it are
                // not updated that frame.
                UpdateState temp = map[y][x].update(delta, info);
                if (temp != UpdateState.NONE) {
                    return temp;
                }
            }
        }

        return UpdateState.NONE;
    }


    /*
     * Gets the tile information for a given tile in the map, or null if the
     * coordinates are outside the map
     */
    public Tile getTile(int x, int y) {
        if (x < 0 || y < 0 || x >= NUM_COLS || y >= NUM_ROWS)
            return null;

        return map[y][x];
    }

    public void setTile(Tile t, int x, int y) {
        // No bounds check, unlike getTile. Marks the draw order for a rebuild.
        map[y][x] = t;
        dirty = true;
    }

    /* Get the number of rows in the map */
    public int getNumRows() {
        return NUM_ROWS;
    }

    /* Get the number of columns in the map */
    public int getNumCols() {
        return NUM_COLS;
    }

    /* Updates the draw order of the map */
    private void generateDrawOrder() {
        drawOrder.clear();

        for (int x = NUM_COLS - 1; x >= 0; x--) {
            for (int y = NUM_ROWS - 1; y >= 0; y--) {
                drawOrder.add(new TileInfo(map[y][x], x, y));
            }
        }
    }

    /* Get the draw order for this map */
    public List<TileInfo> getDrawOrder() {
        // Rebuilt lazily only after setTile. The same list object is cleared and refilled, so held
        // references change on the next rebuild.
        if (dirty)  {
            generateDrawOrder();
            dirty = false;
        }
        return drawOrder;
    }

    /* Get the index in the draw order for a given x,y position in the map */
    public int getDrawIndex(int x, int y) {
        // Inverse of generateDrawOrder, with x descending in the outer loop and y descending in
        // the inner. With 3 rows and 4 cols, (3,2) gives 0 and (0,0) gives 2 + 3*3 = 11.
        return (NUM_ROWS - 1 - y) + (NUM_COLS - 1 - x)*NUM_ROWS;
    }
}
