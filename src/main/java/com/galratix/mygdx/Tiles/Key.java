/*
 * A walkable tile holding a key. Until the player steps on it, it draws the base tile with an
 * animated key on top. The first step marks it taken and sets keyCollected in the shared
 * LevelInfo; after that it shows plain grass and no upper layer. setTexture must run first,
 * because the constructor reads the static key sheet and frame count.
 */
package com.galratix.mygdx.Tiles;

import com.badlogic.gdx.graphics.Texture;
import com.galratix.mygdx.Animation;
import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.LevelInfo;
import com.galratix.mygdx.TextureInfo;
import com.galratix.mygdx.UpdateState;

public class Key implements Tile {
    private static TextureInfo NO_KEY_TEXTURE = null;
    private static TextureInfo BASE_TEXTURE = null;
    private static Texture KEY_TEXTURE = null;
    private static int NUM_FRAMES;

    private final Animation keyTexture;
    private boolean takenKey = false;

    public Key() {
        // Each Key builds its own Animation instance from the shared sheet.
        keyTexture = new Animation(KEY_TEXTURE, 0.2f, NUM_FRAMES);
    }

    public static void setTexture(ConfigLoader c) {
        NO_KEY_TEXTURE = new TextureInfo(c.grassImage);
        KEY_TEXTURE = new Texture(c.keyAnimation);
        BASE_TEXTURE = new TextureInfo(c.tileBase);
        NUM_FRAMES = c.numKeyFrames;
    }

    @Override
    public boolean isWalkable() { return true; }

    @Override
    public TextureInfo getBaseTexture() { 
        if (takenKey)
            return NO_KEY_TEXTURE;
        return BASE_TEXTURE;
    }

    @Override
    public TextureInfo getUpperTexture() { 
        if (takenKey)
            return TextureInfo.EMPTY; 
        return keyTexture.getTexture();
    }

    @Override
    public UpdateState update(float delta, LevelInfo info) {
        // The animation keeps advancing after the key is taken, even though it is no longer drawn.
        keyTexture.update(delta);
        return UpdateState.NONE;
    }

    @Override
    public void playerSteps(LevelInfo info) {
        // Only the first step has any effect; later steps change nothing.
        if (!takenKey) {
            takenKey = true;
            info.keyCollected = true;
        }
    }

    public boolean takenKey() { return takenKey; }
}
