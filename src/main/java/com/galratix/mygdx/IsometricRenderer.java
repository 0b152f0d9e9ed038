package com.galratix.mygdx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.galratix.mygdx.Tiles.Bush;
import com.galratix.mygdx.Tiles.Chasm;
import com.galratix.mygdx.Tiles.Exit;
import com.galratix.mygdx.Tiles.Grass;
import com.galratix.mygdx.Tiles.Key;
import com.galratix.mygdx.Tiles.Pitfall;
import com.galratix.mygdx.Tiles.Portal;
import com.galratix.mygdx.Tiles.Rock1;
import com.galratix.mygdx.Tiles.Rock2;
import com.galratix.mygdx.Tiles.Trap;
import com.galratix.mygdx.Tiles.Tree;
import com.galratix.mygdx.Tiles.Twig;

import java.util.List;

/**
 * Handles rendering isometric environments
 */
public class IsometricRenderer {

    /** Holds the scale factors relating on-screen pixel size to map position, and the tile size */
    private final ConfigLoader config;

    private static TextureInfo border;

	/**
     * Stores pre-calculated draw index of the tile each entity stands on.
     * Array created here to avoid needing to create a new one every frame
     */
    private int[] entityDrawIndex;

    /**
     * Constructor for a new IsometricRenderer
     * @param config - Contains ConfigValues, which stores level / object configuration
     */
    public IsometricRenderer(final ConfigLoader config) {
        this.config = config;
        // Slots are indexed by an entity's position in the level's list; render makes room for more
        // than 10 entities.
        this.entityDrawIndex = new int[10];
	}

	/**
	 * Until this runs, border is null and drawTextureInfo skips it, so tiles render without
	 * borders.
	 */
	public static void setTextures(ConfigLoader config) {
        Portal.setTexture(config);
        Grass.setTexture(config);
        Twig.setTexture(config);
		Tree.setTexture(config);
        Chasm.setTexture(config);
        Exit.setTexture(config);
        Trap.setTexture(config);
        Pitfall.setTexture(config);
        Key.setTexture(config);
        Rock1.setTexture(config);
        Rock2.setTexture(config);
        Bush.setTexture(config);
        border = new TextureInfo(config.tileBorder);
	}

    /**
     * Renders the tiles and entities from the map
     * @param batch - The batch to render to the screen with
     * @param level - The level information, including map and entities, used to render
     */
    public void render(final SpriteBatch batch, final LevelManager level) {
        // Every draw in this method happens between begin and end.
        batch.begin();
        final Map map = level.getMap();
        final List<Map.TileInfo> drawOrder = map.getDrawOrder();

        final List<Entity> entityList = level.getEntityList();
        final int numEntities = entityList.size();
        if (numEntities > entityDrawIndex.length) entityDrawIndex = new int[numEntities];
        for(int i = 0; i < numEntities; i++) {
            // Positions are rounded up, so an entity between tiles at (2.3, 4.0) is ordered with
            // tile (3, 4).
            final Entity entity = entityList.get(i);
            // Needs to be the drawIndex of the tile that the entity is on top of
            entityDrawIndex[i] = map.getDrawIndex((int)Math.ceil(entity.getX()), (int)Math.ceil(entity.getY()));
        }

        // Create bases of tiles
        for(final Map.TileInfo tileInfo : drawOrder) {
        	// All bases and borders are drawn in a first full pass, so no base can cover the upper
        	// texture or entity of an earlier tile.
        	drawTextureInfo(batch, tileInfo.t.getBaseTexture(), tileInfo.x, tileInfo.y);
        	// This is an exact class match, so only Chasm tiles go without a border.
        	if(tileInfo.t.getClass()!=Chasm.class) {
        		drawTextureInfo(batch, border, tileInfo.x, tileInfo.y);
        	}
        }

        // Create tile features and dynamic entities
        int counter = 0;
        boolean upperDrawn = false;

        // In this second pass, counter is the tile's position in drawOrder, which is what the
        // stored entity indices are compared against.
        for(final Map.TileInfo tileInfo : drawOrder) {
            if (tileInfo.t.getClass() == Exit.class && (((Exit) tileInfo.t).getDir() == Entity.Direction.UP
                    || ((Exit) tileInfo.t).getDir() == Entity.Direction.RIGHT)) {
                // Exits facing up or right are drawn behind the entities on their tile
                drawTextureInfo(batch, tileInfo.t.getUpperTexture(), tileInfo.x, tileInfo.y);
                // Marks this tile's upper texture as already drawn, so the check after the entity
                // loop does not draw it a second time.
                upperDrawn = true;
            }


            for (int i = 0; i < numEntities; i++) {
                if (counter == entityDrawIndex[i]) {
                    drawEntity(batch, entityList.get(i)); //entities on tiles
                }
            }
            if (!upperDrawn) {
                drawTextureInfo(batch, tileInfo.t.getUpperTexture(), tileInfo.x, tileInfo.y);
            } else {
                // Reset so the next tile starts unmarked.
                upperDrawn = false;
            }

            counter++;
        }

        batch.end();
	}

    /**
     * Converts from grid coordinate system to screen coordinate system (with respect to the X axis)
     * @param gridX - The x-value in grid coordinates
     * @param gridY - The y-value in grid coordinates
     * @return The x-value in screen coordinates
     */
    public float getScreenX(final float gridX, final float gridY) {
        // For example, grid (1, 0) gives isoScaleHorizontalX * tileSize, and grid (0, 1) gives
        // -isoScaleVerticalX * tileSize.
        return (gridX * config.isoScaleHorizontalX -
                gridY * config.isoScaleVerticalX) * config.tileSize;
    }

    /**
     * Converts from grid coordinate system to screen coordinate system (with respect to the Y axis)
     * @param gridX - The x-value in grid coordinates
     * @param gridY - The y-value in grid coordinates
     * @return The y-value in screen coordinates
     */
    public float getScreenY(final float gridX, final float gridY) {
        return (gridX * config.isoScaleHorizontalY +
                gridY * config.isoScaleVerticalY) * config.tileSize;
    }

	/**
	 * Draws an entity to the screen at a given position; noop if no TextureInfo is supplied.
	 * @param batch - the SpriteBatch used to draw to the screen
	 * @param entity - the entity to render
	 */
	private void drawEntity(final SpriteBatch batch, final Entity entity) {
        drawTextureInfo(batch, entity.getTexture(), entity.getX(), entity.getY());
	}

	/**
	 * Draws a texture to the screen at a given position; noop if no Texture is supplied
     * @param batch - the SpriteBatch used to draw to the screen
     * @param textureInfo - the texture to render
     * @param x - the grid x-value to render the top left corner of the texture
     * @param y - the grid y-value to render the top left corner of the texture
	 */
	private void drawTextureInfo(final SpriteBatch batch, final TextureInfo textureInfo,
                                 float x, final float y) {
	    if(textureInfo == null || textureInfo.t == null) {
	        return;
        }

	    // A scaled texture's origin is moved back by scale - 1 grid units along x. For example,
	    // scale 2 shifts x by 1, and scale 1 leaves it unchanged.
	    x -= textureInfo.scale - 1;

        // handle coloring things by color (usually for fog)
        batch.setColor(textureInfo.c);
        // The color set above stays on the batch, which is why every draw sets it again first.
        batch.draw(textureInfo.t,
                getScreenX(x, y), getScreenY(x, y),
                config.tileSize * textureInfo.scale,
                config.tileSize * textureInfo.scale);
	}

    /**
     * Returns a vector representing the position on-screen of the entity
     * @param entity The entity to get the position of
     * @return The vector representing the position on-screen of the entity
     */
	public Vector2 getPosition(final Entity entity){
		// Allocates a new Vector2 on each call.
		return new Vector2(getScreenX(entity.getX(), entity.getY()), getScreenY(entity.getX(), entity.getY()));
	}

}
