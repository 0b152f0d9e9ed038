/*
 * A non-walkable tile that draws one shared chasm texture and no upper layer; that texture is null
 * until setTexture is called.
 */
package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.TextureInfo;

public class Chasm implements Tile {
    private static TextureInfo TEXTURE = null;

    @Override
    public boolean isWalkable() { return false; }

    public static void setTexture(ConfigLoader c) {
        TEXTURE = new TextureInfo(c.chasmImage);
    }

    @Override
    public TextureInfo getBaseTexture() { return TEXTURE; }

    @Override
    public TextureInfo getUpperTexture() { return TextureInfo.EMPTY; }
}
