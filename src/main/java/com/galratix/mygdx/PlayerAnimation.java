/*
 * Keeps separate idle and walk animations and switches between them only at chosen frames, so the
 * sprite never cuts off mid-stride. Callers request a state with changeState, update advances only
 * the animation of the current state and applies the pending change when its frame allows, and
 * getTexture picks a frame from whichever state is current for the given facing.
 */
package com.galratix.mygdx;

public class PlayerAnimation {
    public enum State {IDLE, WALK}

    private final DirectionalAnimation idle;
    private final DirectionalAnimation walk;
    /**
     * State being drawn; it only catches up with nextState inside update.
     */
    private State curState;
    /**
     * Requested state, set by changeState and applied later at an allowed frame.
     */
    private State nextState;
    /**
     * One shared instance whose region is overwritten on every getTexture call, so callers always
     * get the same object back.
     */
    private final TextureInfo ti;
    public PlayerAnimation(ConfigLoader config) {
        this.idle = new DirectionalAnimation(config.playerIdle, 0.2f, config.numPlayerIdleFrames);
        this.walk = new DirectionalAnimation(config.playerWalk, 0.10f, config.numPlayerWalkFrames);
        curState = State.IDLE;
        nextState = State.IDLE;
        ti = new TextureInfo(config.playerScale);
    }

    public void update(float delta) {
        // if nextState != curState, look to change curState
        switch (curState) {
            case IDLE:
                idle.update(delta);
                if (nextState != curState) {
                    // change state only at idle frames 0, 1 or 3
                    int frame = idle.getCurFrame();
                    // A pending change is deferred until idle reaches frame 0, 1 or 3; walking
                    // then starts from frame 2 rather than 0.
                    if (frame == 0 || frame == 1 || frame == 3) {
                        curState = nextState;
                        switch (curState) {
                            case WALK:
                                walk.setCurFrame(2);
                                break;
                        }
                    }
                }
                break;
            case WALK:
                walk.update(delta);
                if (nextState != curState) {
                    // change state when animation cycle is completed (2/6 or 6/6)
                    // reset to idle at frame 0; coming from walking, its 2/6 or 6/6
                    int frame = walk.getCurFrame();
                    // Walk leaves only at frames 2 or 6, and idle restarts from frame 0.
                    if (frame == 2 || frame == 6) {
                        curState = nextState;
                        switch(curState) {
                            case IDLE:
                                idle.setCurFrame(0);
                                break;
                        }
                    }
                }
        }
    }

    public void changeState(State newState) {nextState = newState;}

    public TextureInfo getTexture(Entity.Direction dir) {
        switch (curState) {
            case IDLE: ti.t = idle.getTexture(dir); break;
            case WALK: ti.t = walk.getTexture(dir); break;
        }
        return ti;
    }
}
