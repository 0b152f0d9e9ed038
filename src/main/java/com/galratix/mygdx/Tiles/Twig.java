package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.LevelInfo;
import com.galratix.mygdx.Monster;
import com.galratix.mygdx.TextureInfo;

/**
 * Represents a Twig, which the player can break
 * If the Twig is broken this will:
 *   play a sound
 *   make all monsters chase that location
 */
public class Twig implements Tile{
    private static TextureInfo BROKEN_TEXTURE = null;
    private static TextureInfo UNBROKEN_TEXTURE = null;
    private boolean broken; // Whether the player has broken this Tile yet
    /**
     * Kept only as the spot monsters are sent to chase.
     */
    private int x;      // The x-location of this Tile
    private int y;      // The y-location of this Tile

    /**
     * Creates a Twig on the map at the corresponding location
     * @param x location
     * @param y location
     */
    public Twig(int x, int y){
        this.x = x;
        this.y = y;
        broken = false;
    }

    @Override
    public boolean isWalkable() {
        return true;
    }

    /**
     * Sets the textures for this class with info from ConfigLoader
     * @param c the ConfigLoader object which contains info about the textures to use
     */
    public static void setTexture(ConfigLoader c){
        BROKEN_TEXTURE = new TextureInfo(c.brokenTwigImage);
        UNBROKEN_TEXTURE = new TextureInfo(c.twigImage);
    }

    @Override
    public TextureInfo getBaseTexture() {
        // The twig stays walkable when broken; only its texture changes.
        if (broken){
            return BROKEN_TEXTURE;
        }
        return UNBROKEN_TEXTURE;
    }

    @Override
    public TextureInfo getUpperTexture() {
        return TextureInfo.EMPTY;
    }

    /**
     * When the player steps on a Twig, if it wasn't already broken then it will now be broken,
     * and all Monsters will be told to chase its location
     * @param info the LevelInfo of this level
     */
    @Override
    public void playerSteps(LevelInfo info){
        // Only the first step counts. Later steps make no sound and do not redirect monsters.
        if (!broken){
            broken = true;
            info.audioManager.playTwigBreak();

            // Every monster in the level gets this location, however far away it is.
            for (Monster m : info.monsterList){
                m.setChasingTwig(x, y);
            }
        }
    }
}
