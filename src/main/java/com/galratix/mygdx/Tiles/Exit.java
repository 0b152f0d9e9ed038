/*
 * A walkable exit tile facing one direction. When the player steps on it and any required key has
 * been collected, the player is hidden and a one-shot leave animation starts. update advances that
 * animation and returns WON once it finishes. The textures and animations are static and shared,
 * so setTexture must run before any Exit is constructed.
 */
package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.DirectionalAnimation;
import com.galratix.mygdx.Entity;
import com.galratix.mygdx.LevelInfo;
import com.galratix.mygdx.TextureInfo;
import com.galratix.mygdx.UpdateState;

public class Exit implements Tile {
    private static TextureInfo BASE_TEXTURE = null;
    private static DirectionalAnimation UPPER = null;
    private static DirectionalAnimation LEAVE_EXIT = null;
    private final Entity.Direction dir;
    /**
     * Per-instance holders whose t field is replaced with the current frame for this tile's
     * direction.
     */
    private final TextureInfo UPPER_TEXTURE, animation;

    private boolean runningAnimation;

    public Exit(Entity.Direction direction) {
        dir = direction;
        animation = new TextureInfo(1);
        UPPER_TEXTURE = new TextureInfo(1);

        // UPPER must already be set by setTexture, otherwise this throws a NullPointerException.
        UPPER_TEXTURE.t = UPPER.getTexture(dir);

        runningAnimation = false;
    }

    @Override
    public boolean isWalkable() { return true; }

    public static void setTexture(ConfigLoader c) {
        BASE_TEXTURE = new TextureInfo(c.grassImage);
        UPPER = new DirectionalAnimation(c.exitImage, 1, 1);
        LEAVE_EXIT = new DirectionalAnimation(c.leaveExit, 0.1f, c.numExitFrames, false);
    }

    @Override
    public TextureInfo getBaseTexture() { return BASE_TEXTURE; }

    @Override
    public TextureInfo getUpperTexture() { 
        if (runningAnimation) {
            // The shared LEAVE_EXIT frame is copied into this tile's own holder on every call.
            animation.t = LEAVE_EXIT.getTexture(dir);
            return animation;
        }
        return UPPER_TEXTURE;
    }

    @Override
    public UpdateState update(float delta, LevelInfo info) {
        if (runningAnimation) {
            LEAVE_EXIT.update(delta);
            if (LEAVE_EXIT.isFinished()) {
                // The key is checked again; if the check fails, the finished animation stays in
                // place and update keeps returning NONE.
                if (!info.requiresKey || info.keyCollected) {
                    runningAnimation = false;
                    return UpdateState.WON;
                }
            }
        }

        return UpdateState.NONE;
    }

    @Override 
    public void playerSteps(LevelInfo info) { 
        if (info.requiresKey) {
            if (!info.keyCollected) {
                System.out.println("You need to collect the key !!");
                return;
            }
        }
        info.p.hide();
        // Restarts from frame 0 because LEAVE_EXIT is shared by every Exit.
        LEAVE_EXIT.setCurFrame(0);
        runningAnimation = true;
    }

    public Entity.Direction getDir() { return dir; }
}
