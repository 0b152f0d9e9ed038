/*
 * A floor tile that cracks under the player's first step and breaks on the second, then plays a
 * one-shot fall animation and reports LOST when it ends. A monster stepping on it breaks it
 * immediately, kills the monster and plays the monster fall animation. Walkability and both
 * texture layers follow from the step count and the broken and running flags. update drives
 * whichever animation is running. Textures, animations and dir are static, so every Pitfall shares
 * them.
 */
package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.DirectionalAnimation;
import com.galratix.mygdx.Entity;
import com.galratix.mygdx.LevelInfo;
import com.galratix.mygdx.Monster;
import com.galratix.mygdx.TextureInfo;
import com.galratix.mygdx.UpdateState;

public class Pitfall implements Tile {
    private static TextureInfo BROKEN_TEXTURE = null;
    private static TextureInfo HALF_BROKEN_TEXTURE = null;
    private static TextureInfo UNBROKEN_TEXTURE = null;
    private static TextureInfo BASE_TEXTURE = null;
    private static DirectionalAnimation PLAYER_DEATH = null;
    private static DirectionalAnimation MONSTER_DEATH = null;
    /**
     * Being static, dir set by a fall on any pitfall is the direction every pitfall uses for its
     * death frames.
     */
    private static Entity.Direction dir = Entity.Direction.NONE;

    private final TextureInfo animation;
    private final TextureInfo mAnimation;

    private boolean runningPlayerDeath, runningMonsterDeath;
    private int playerStepCount = 0;
    private boolean broken = false;

    public Pitfall() {
        runningPlayerDeath = false;
        runningMonsterDeath = false;
        animation = new TextureInfo(1);
        mAnimation = new TextureInfo(2);
    }

    public static void setTexture(ConfigLoader c) {
        UNBROKEN_TEXTURE = new TextureInfo(c.pitfallImage);
        HALF_BROKEN_TEXTURE = new TextureInfo(c.halfBrokenPitfallImage);
        BROKEN_TEXTURE = new TextureInfo(c.brokenPitfallImage);
        BASE_TEXTURE = new TextureInfo(c.tileBase);
        PLAYER_DEATH = new DirectionalAnimation(c.playerPitfallDeath, 0.1f, c.numPitfallDeathFrames, false);
        MONSTER_DEATH = new DirectionalAnimation(c.monsterPitfallDeath, 0.1f, c.numPitfallDeathFrames, false);
    }

    @Override
    public boolean isWalkable() { return !broken; }
    
    @Override
    public TextureInfo getBaseTexture() { 
        // During the player's fall the plain base shows beneath the animation instead of the
        // broken texture.
        if (runningPlayerDeath) 
            return BASE_TEXTURE;
        if (broken)
            return BROKEN_TEXTURE; 
        // One step shows the half-broken texture; the second step sets broken, which takes
        // precedence.
        if (playerStepCount > 0)
            return HALF_BROKEN_TEXTURE;
        return UNBROKEN_TEXTURE; 
    }
    
    @Override
    public TextureInfo getUpperTexture() { 
        if (runningPlayerDeath) {
            animation.t = PLAYER_DEATH.getTexture(dir);
            return animation;
        }
        // If both animations were running, only the player's is drawn.
        if (runningMonsterDeath) {
            mAnimation.t = MONSTER_DEATH.getTexture(dir);
            return mAnimation;
        }
        return TextureInfo.EMPTY; 
    }

    @Override
    public UpdateState update(float delta, LevelInfo info) {
        if (runningPlayerDeath) {
            PLAYER_DEATH.update(delta);
            if (PLAYER_DEATH.isFinished()) {
                runningPlayerDeath = false;
                // The flag is cleared so LOST is reported once rather than on every later frame.
                return UpdateState.LOST;
            }
        }
        if (runningMonsterDeath) {
            MONSTER_DEATH.update(delta);
            if (MONSTER_DEATH.isFinished())
                runningMonsterDeath = false;
        }

        return UpdateState.NONE;
    }
    
    @Override
    public void playerSteps(LevelInfo info) {
        playerStepCount++;
        // Step 1 only plays the crack sound and switches the base to half broken; step 2 breaks
        // the tile, restarts the fall at frame 0, takes the player's facing and hides the player.
        if (playerStepCount == 1)
            info.audioManager.playPitfallCrack();
        if (playerStepCount >= 2) {
            info.audioManager.playPitfallFall();
            broken = true;
            PLAYER_DEATH.setCurFrame(0);
            dir = info.p.getDirection();
            info.p.hide();
            runningPlayerDeath = true;
        }
    }
    
    @Override
    public void monsterSteps(Monster m, LevelInfo info) {
        info.audioManager.playPitfallFall();
        runningMonsterDeath = true;
        MONSTER_DEATH.setCurFrame(0);
        dir = info.p.getDirection();
        // The monster is killed at once, and broken makes the tile non-walkable from then on.
        m.kill();
        broken = true;
    }
}
