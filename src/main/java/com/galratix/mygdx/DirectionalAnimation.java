/*
 * Plays a frame animation with one texture sheet per facing direction, all stepping through the
 * same frame index. Shared path parts come from static fields set by init, which must run before
 * any instance is built; otherwise the string joins insert "null". Callers advance it with update
 * and fetch the cell for a Direction with getTexture. A non-looping animation holds its last frame
 * and reports isFinished.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DirectionalAnimation {
    private static String fileFormat;
    private static String leftDir;
    private static String rightDir;
    private static String upDir;
    private static String downDir;

    private final TextureRegion[][] leftTexture;
    private final TextureRegion[][] rightTexture;
    private final TextureRegion[][] upTexture;
    private final TextureRegion[][] downTexture;

    private int curFrame;
    private float curTime;
    private final float frameDuration;
    private final int TOTAL_FRAMES;
    private boolean shouldLoop;
    private boolean finished;
    private float speedMultiplier = 1.0f;

    public DirectionalAnimation(String baseFile, float frameDuration, int totalFrames){
        this(baseFile, frameDuration, totalFrames, true);
    }

    /**
     * Each sheet path is the base, then the direction part, then the format, and each sheet is cut
     * into 1000-pixel cells.
     */
    public DirectionalAnimation(String baseFile, float frameDuration, int totalFrames, boolean shouldLoop){
        this.leftTexture = TextureRegion.split(new Texture(baseFile + leftDir + fileFormat), 1000, 1000);
        this.rightTexture = TextureRegion.split(new Texture(baseFile + rightDir + fileFormat), 1000, 1000);
        this.upTexture = TextureRegion.split(new Texture(baseFile + upDir + fileFormat), 1000, 1000);
        this.downTexture = TextureRegion.split(new Texture(baseFile + downDir + fileFormat), 1000, 1000);
        this.curFrame = 0;
        this.curTime = 0;
        this.frameDuration = frameDuration;
        this.TOTAL_FRAMES = totalFrames;
        this.shouldLoop = shouldLoop;
        this.finished = false;
    }

    public static void init(ConfigLoader config){
        fileFormat = config.fileFormat;
        leftDir = config.leftDir;
        rightDir = config.rightDir;
        upDir = config.upDir;
        downDir = config.downDir;
    }

    public void update(float delta){
        curTime += delta;
        if(curTime > frameDuration){
            // On the last frame of a non-looping animation the time is not reduced, so every later
            // update sets finished again and the frame stays put until setCurFrame.
            if(curFrame == TOTAL_FRAMES - 1 && !shouldLoop){
                finished = true;
            } else {
                curFrame = (curFrame + 1) % TOTAL_FRAMES;
                curTime -= frameDuration;
            }
        }
    }

    /**
     * Frame n sits at row n / 4, column n % 4, so frame 6 is row 1, column 2; NONE returns null.
     */
    public TextureRegion getTexture(Entity.Direction direction){
        switch(direction){
            case RIGHT: return rightTexture[curFrame / 4][curFrame % 4];
            case LEFT: return leftTexture[curFrame / 4][curFrame % 4];
            case UP: return upTexture[curFrame / 4][curFrame % 4];
            case DOWN: return downTexture[curFrame / 4][curFrame % 4];
            default: return null;
        }
    }

    public int getCurFrame(){
        return curFrame;
    }

    /**
     * Also clears finished and the time accumulator, so a one-shot animation can be replayed from
     * any frame.
     */
    public void setCurFrame(int newFrame){
        curFrame = newFrame;
        curTime = 0;
        finished = false;
    }

    public boolean isFinished(){
        return finished;
    }

    public void setSpeedMultiplier(float multiplier) {
        this.speedMultiplier = multiplier;
    }

    public float getSpeedMultiplier() {
        return speedMultiplier;
    }
}
