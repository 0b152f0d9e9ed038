/*
 * A walkable grass tile in one of three variants chosen at construction. The three base textures
 * live in a shared static array that setTexture fills, ignoring its config argument.
 */
package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.TextureInfo;

public class Grass implements Tile {
    /**
     * Indexed by type−1, so type 2 draws tile-grass2.png.
     */
    private static TextureInfo[] TEXTURE = new TextureInfo[3];
    private int type;

    /**
     * type must be 1–3, because the base texture index is type-1.
     */
    public Grass(int type) {
        this.type = type;
    }

    @Override
    public boolean isWalkable() { return true; }

    public static void setTexture(ConfigLoader c) {
        TEXTURE[0] = new TextureInfo("tile-grass1.png");
        TEXTURE[1] = new TextureInfo("tile-grass2.png");
        TEXTURE[2] = new TextureInfo("tile-grass3.png");
    }

    @Override
    public TextureInfo getBaseTexture() { return TEXTURE[type-1]; }

    @Override
    public TextureInfo getUpperTexture() { return TextureInfo.EMPTY; }
}
