/*
 * Picks the sprite frame for a monster from three directional animations, idle, walk and alert,
 * according to a current state; the chase state reuses the walk animation. Callers report the
 * wanted state through changeState, advance frames each tick with update, then read the frame for
 * a facing with getTexture. changeState writes both the requested and the current state, so after
 * it returns the two match and the new state's animation is the one advanced and drawn. Only the
 * animation belonging to the current state advances; the others keep their frame until that state
 * is entered again.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galratix.mygdx.Entity.Direction;

public class MonsterAnimation {
    private final DirectionalAnimation idle;
    private final DirectionalAnimation walk;
    private final DirectionalAnimation alert;
    private MonsterAnimation.State curState;
    private MonsterAnimation.State nextState;
    /**
     * One TextureInfo, built with the monster scale, is reused for every frame; getTexture
     * replaces its region and returns this same object each time.
     */
    private final TextureInfo ti;

    public enum State{
        IDLE,
        WALK,
        CHASE,
        ALERT
    }
    public MonsterAnimation(ConfigLoader config) {
        idle = new DirectionalAnimation(config.monsterIdle, 0.2f, config.numMonsterIdleFrames);
        walk = new DirectionalAnimation(config.monsterWalk, 0.1f, config.numMonsterWalkFrames);
        alert = new DirectionalAnimation(config.monsterAlert, 0.15f, config.numMonsterAlertFrames);
        System.out.println("MonsterAnimation created.");
        System.out.println("  Walk animation frames loaded: " + config.numMonsterWalkFrames);
        System.out.println("  Walk animation image prefix: " + config.monsterWalk);
        this.curState=State.IDLE;
        this.nextState=State.IDLE;
        this.ti= new TextureInfo(config.monsterScale);
        System.out.println("  Monster scale: " + config.monsterScale);

    }
    /**
     * Advances only the current state's animation by delta. The IDLE, WALK and ALERT branches also
     * hold a switch to nextState that runs only while it differs from curState and the playing
     * frame is at one of the listed indexes.
     */
    public void update(float delta){
        System.out.println("MonsterAnimation update called. Delta: " + delta + ", Current State: " + curState);
        switch (curState) {
            case IDLE:
                System.out.println("  In IDLE state.");
                idle.update(delta);
                if (nextState != curState) {
                    // Switches only on idle frames 0, 1 or 3; entering WALK this way starts the
                    // walk cycle at frame 2.
                    if (idle.getCurFrame() == 0 || idle.getCurFrame() == 1 || idle.getCurFrame() == 3) {
                        curState = nextState;
                        if (curState == State.WALK) {
                            walk.setCurFrame(2);
                        }
                    }
                }
                break;
            case WALK:
                System.out.println("  In WALK state.");
                walk.update(delta);
                // WALK and CHASE advance the same walk animation: WALK sets the multiplier back to
                // 1 while CHASE sets it to 8/3, so the same frames play faster during a chase.
                walk.setSpeedMultiplier(1);
                System.out.println("  Walk animation current frame index: " + walk.getCurFrame());
                if (nextState != curState) {
                    // Leaves WALK only on walk frames 2 or 6, and a switch to IDLE restarts the
                    // idle cycle at frame 0.
                    if (walk.getCurFrame() == 2 || walk.getCurFrame() == 6) {
                        curState = nextState;
                        if (curState == State.IDLE) {
                            idle.setCurFrame(0);
                        }
                    }
                }
                break;
            case CHASE:
                System.out.println("  In CHASE state.");
                walk.update(delta);
                walk.setSpeedMultiplier(8f/3);
                System.out.println("  Walk animation current frame index (chase): " + walk.getCurFrame());
                break;
            case ALERT:
                System.out.println("  In ALERT state.");
                alert.update(delta);
                if (nextState != curState) {
                    if (alert.getCurFrame() == 0 || alert.getCurFrame() == 1 || alert.getCurFrame() == 3) {
                        curState = nextState;
                        if (curState == State.WALK) {
                            walk.setCurFrame(2);
                        }
                    }
                }
        }
    }

    public void changeState(MonsterAnimation.State newState){
        System.out.println("changeState called. New state: " + newState + ", Current state: " + curState);
        this.nextState=newState;
        if(curState!=nextState){
            System.out.println("  State changed from " + curState + " to " + nextState);
            curState=nextState;
        }
    }

    /**
     * Fills the shared TextureInfo with the frame of the current state's animation for the given
     * direction; CHASE and WALK both read from the walk animation.
     */
    public TextureInfo getTexture(Direction dir) {
        switch (curState) {
            case IDLE:
                System.out.println("  Returning texture for IDLE state.");
                ti.t = idle.getTexture(dir);
                break;
            case CHASE: {
                TextureRegion chaseTexture = walk.getTexture(dir);
                System.out.println("  Returning texture for CHASE state. Texture: " + chaseTexture);
                ti.t = chaseTexture;
                break;
            }
            case WALK:
                TextureRegion walkTexture = walk.getTexture(dir);
                System.out.println("  Returning texture for WALK state. Texture: " + walkTexture);
                ti.t = walkTexture;
                break;
            case ALERT:
                TextureRegion alertTexture = alert.getTexture(dir);
                System.out.println("  Returning texture for ALERT state. Texture: " + alertTexture);
                ti.t = alertTexture;
                break;
        }
        return ti;
    }
}
