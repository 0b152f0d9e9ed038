/*
 * A blocking tile that draws the shared base tile texture with a scaled bush on top. Both textures
 * are static, shared by every Bush, and null until setTexture runs.
 */
package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.TextureInfo;

public class Bush implements Tile {
    private static TextureInfo BASE_TEXTURE = null;
    private static TextureInfo BUSH_TEXTURE = null;
    @Override
    public boolean isWalkable() { return false; }

    public static void setTexture(ConfigLoader c) {
        BASE_TEXTURE = new TextureInfo(c.tileBase);
        BUSH_TEXTURE = new TextureInfo(c.bushImage, c.bushScale);
    }

    @Override
    public TextureInfo getBaseTexture() { return BASE_TEXTURE; }

    @Override
    public TextureInfo getUpperTexture() { return BUSH_TEXTURE; }
}
