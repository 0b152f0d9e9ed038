package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.TextureInfo;

/**
 * Represents a Tree, which is a basic obstacle
 */
public class Tree implements Tile{
    /**
     * Static textures, null until setTexture runs, are shared by all trees.
     */
    private static TextureInfo BASE_TEXTURE = null;
    private static TextureInfo TREE_TEXTURE = null;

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
        TREE_TEXTURE = new TextureInfo(c.treeImage, c.treeScale);
    }

    @Override
    public TextureInfo getBaseTexture() {
        return BASE_TEXTURE;
    }

    @Override
    public TextureInfo getUpperTexture() {
        // The tree is drawn above the base tile, scaled by treeScale.
        return TREE_TEXTURE;
    }
}
