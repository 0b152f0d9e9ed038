package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.LevelInfo;
import com.galratix.mygdx.Monster;
import com.galratix.mygdx.TextureInfo;
import com.galratix.mygdx.UpdateState;

/**
 * An interface which represents a Tile
 */
public interface Tile{
    /**
     * Whether this Tile can be moved onto.
     */
    boolean isWalkable();

    /**
     * The base texture is drawn first, and the upper texture is drawn over it. Tiles with nothing
     * on top return TextureInfo.EMPTY.
     */
    TextureInfo getBaseTexture();
    TextureInfo getUpperTexture();

    /**
     * Used to update the internal state of the Tile
     * @param delta the amount of time that has passed since the last update
     * @param info the LevelInfo of this level
     * @return if the Tile had an effect that altered the state of the game, return that information
     */
    default UpdateState update(float delta, LevelInfo info){
        // Tiles without per-frame state report no change.
        return UpdateState.NONE;
    }

    /**
     * Actions to perform if the player steps on this Tile
     * @param info the LevelInfo of this level
     */
    default void playerSteps(LevelInfo info){}

    /**
     * Actions to perform if a Monster steps on this Tile
     * @param m the monster who stepped on this Tile
     * @param info the LevelInfo of this level
     */
    default void monsterSteps(Monster m, LevelInfo info){}
}
