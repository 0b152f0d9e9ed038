package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.LevelInfo;
import com.galratix.mygdx.Monster;
import com.galratix.mygdx.TextureInfo;

/**
 * Represents a Trap - if a Monster steps on a Trap, it will immediately be killed
 */
public class Trap implements Tile{
    /**
     * Static texture, null until setTexture runs. The trap is drawn as the base, with nothing
     * above it.
     */
    private static TextureInfo TEXTURE = null;

    @Override
    public boolean isWalkable() {
        // Walkable so that monsters can step onto it. The player stepping on it has no effect,
        // since playerSteps is not overridden.
        return true;
    }

    /**
     * Sets the textures for this class with info from ConfigLoader
     * @param c the ConfigLoader object which contains info about the textures to use
     */
    public static void setTexture(ConfigLoader c){
        TEXTURE = new TextureInfo(c.trapImage);
    }

    @Override
    public TextureInfo getBaseTexture() {
        return TEXTURE;
    }

    @Override
    public TextureInfo getUpperTexture() {
        return TextureInfo.EMPTY;
    }

    /**
     * Kill a Monster which steps on a Trap
     * @param m the monster who stepped on this Tile
     * @param info the LevelInfo of this level
     */
    @Override
    public void monsterSteps(Monster m, LevelInfo info){
        // Kills on every step. The trap is not used up and stays in place.
        m.kill();
    }
}
