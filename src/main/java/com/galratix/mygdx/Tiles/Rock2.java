package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.TextureInfo;

/**
 * A Tile representing a Rock
 * Comes in two forms (Rock1 and Rock2)
 */
public class Rock2 implements Tile{
    /**
     * Static textures are null until setTexture runs, and are shared by all Rock2 tiles.
     */
    private static TextureInfo BASE_TEXTURE = null;
    private static TextureInfo ROCK2TEXTURE = null;

    @Override
    public boolean isWalkable() {
        return false;
    }

    /**
     * Sets the textures for this class with info from ConfigLoader
     * @param c the ConfigLoader object which contains info about the textures to use
     */
    public static void setTexture(ConfigLoader c){
        BASE_TEXTURE = new TextureInfo(c.tileBase);
        ROCK2TEXTURE = new TextureInfo(c.rock2Image, c.rockScale);
    }

    @Override
    public TextureInfo getBaseTexture() {
        return BASE_TEXTURE;
    }

    @Override
    public TextureInfo getUpperTexture() {
        // Drawn above the base tile and scaled by rockScale, the same scale Rock1 uses.
        return ROCK2TEXTURE;
    }
}
