package com.galratix.mygdx.Tiles;

import com.galratix.mygdx.ConfigLoader;
import com.galratix.mygdx.DirectionalAnimation;
import com.galratix.mygdx.Entity;
import com.galratix.mygdx.LevelInfo;
import com.galratix.mygdx.TextureInfo;
import com.galratix.mygdx.UpdateState;

/**
 * Represents a Portal,
 * which can teleport the player to another Portal when stepped on
 * Also includes the transition animations which occur before and after the teleport
 */
public class Portal implements Tile{
    /**
     * Textures are static and stay null until setTexture runs, so it must be called before any
     * Portal is drawn or updated.
     */
    private static TextureInfo LIT_TEXTURE = null;          // Portal textures depend on whether it is linked
    private static TextureInfo UNLINKED_TEXTURE = null;
    private static TextureInfo BROKEN_TEXTURE = null;
    private static TextureInfo BASE_TEXTURE = null;
    /**
     * Both animations are shared by every Portal, so starting a teleport resets the frames any
     * other Portal is showing.
     */
    private static DirectionalAnimation TELEPORT_START = null;
    private static DirectionalAnimation TELEPORT_END = null;

    /**
     * Static so the target Portal's end animation faces the same way the player was facing when
     * the start animation began.
     */
    private static Entity.Direction dir = Entity.Direction.NONE;

    // Location on the map
    private final int x;
    private final int y;

    /**
     * One object reused on every draw; getUpperTexture overwrites its frame each call, so a
     * returned value changes on the next call.
     */
    private final TextureInfo animation;    // Used to hold a texture temporarily during animation

    // Whether to show the start or the finish portal animation
    private boolean runningTeleportStart;
    private boolean runningTeleportEnd;

    private Portal linked;  // The other portal this portal is linked to
    private boolean broken; // Whether this Tile has been destroyed


    /**
     * Create new portal at location (x, y) on the map
     * @param x x location
     * @param y y location
     */
    public Portal(int x, int y) {
        this.x = x;
        this.y = y;
        linked = null;
        broken = false;
        runningTeleportStart = false;
        runningTeleportEnd = false;
        animation = new TextureInfo(1);
    }

    @Override
    public boolean isWalkable() {
        return true;
    }

    /**
     * Links this Portal to the level's waiting unlinked Portal if that one isn't broken,
     * otherwise this Portal becomes the waiting unlinked Portal
     * @param info the LevelInfo of this level
     */
    private void portalUnlinked(LevelInfo info){
        // A broken waiting Portal is skipped and this one waits instead. Only this Portal's link
        // is set here, not the waiting one's.
        if (info.unlinkedPortal != null && !info.unlinkedPortal.broken){
            linked = info.unlinkedPortal;
            info.unlinkedPortal = null;
        } else {
            linked = null;
            info.unlinkedPortal = this;
        }
    }

    /**
     * Checks if this Portal is linked to another Portal
     * @return True if the Portal is linked, and false otherwise
     */
    public boolean isLinked(){
        return linked != null;
    }

    /**
     * Link this Portal to another one
     * @param p the Portal to link to
     */
    public void link(Portal p){
        // Sets both sides, so either Portal can send the player to the other.
        linked = p;
        p.linked = this;
    }

    /**
     * Sets the textures for this class with info from ConfigLoader
     * @param c the ConfigLoader which contains info about the textures to use
     */
    public static void setTexture(ConfigLoader c){
        LIT_TEXTURE = new TextureInfo(c.litPortalImage);
        UNLINKED_TEXTURE = new TextureInfo(c.unlitPortalImage);
        BROKEN_TEXTURE = new TextureInfo(c.brokenPortalImage);
        BASE_TEXTURE = new TextureInfo(c.tileBase);
        TELEPORT_START = new DirectionalAnimation(c.portalStart, .1f, c.numPortalFrames, false);
        TELEPORT_END = new DirectionalAnimation(c.portalEnd, .1f, c.numPortalFrames, false);
    }

    @Override
    public TextureInfo getBaseTexture() {
        // While either animation runs, the plain base is shown whatever the broken or linked
        // state.
        if (runningTeleportStart || runningTeleportEnd){
            return BASE_TEXTURE;
        } else if (broken){
            return BROKEN_TEXTURE;
        } else if (isLinked()){
            return LIT_TEXTURE;
        } else {
            return UNLINKED_TEXTURE;
        }
    }

    @Override
    public TextureInfo getUpperTexture() {
        if (runningTeleportStart){
            animation.t = TELEPORT_START.getTexture(dir);
            return animation;
        } else if (runningTeleportEnd){
            animation.t = TELEPORT_END.getTexture(dir);
            return animation;
        } else {
            return TextureInfo.EMPTY;
        }
    }

    @Override
    public UpdateState update(float delta, LevelInfo info) {
        if (runningTeleportStart){
            TELEPORT_START.update(delta);
            if (TELEPORT_START.isFinished()){
                // The target's end animation starts in this same update, before the player is
                // moved, so there is no frame without an animation.
                linked.runningTeleportEnd = true;
                TELEPORT_END.setCurFrame(0);

                info.p.teleportTo(linked.x, linked.y);

                runningTeleportStart = false;
                // A one-way link is used once: if the target does not point back, this Portal
                // becomes unlinked and stops teleporting.
                if (linked.linked != this){
                    linked = null;
                }
            }
        }
        // Not an else, so a Portal whose end flag was set by another Portal's update is advanced
        // here on its own update.
        if (runningTeleportEnd){
            TELEPORT_END.update(delta);
            if (TELEPORT_END.isFinished()){
                runningTeleportEnd = false;
                // The player hidden in playerSteps reappears only after the end animation
                // finishes.
                info.p.show();
            }
        }

        return UpdateState.NONE;
    }

    /**
     * If the player steps on a Portal, play a sound and start the teleport animation
     * @param info the LevelInfo of this level
     */
    @Override
    public void playerSteps(LevelInfo info){
        // The sound plays on every step, even when no teleport starts.
        info.audioManager.playPortalEnter();

        // Steps while either animation runs are ignored, so arriving on the target Portal does not
        // start a teleport back.
        if (!runningTeleportEnd && !runningTeleportStart && linked != null){
            runningTeleportStart = true;
            TELEPORT_START.setCurFrame(0);
            dir = info.p.getDirection();

            info.p.hide();
        }
    }
}
