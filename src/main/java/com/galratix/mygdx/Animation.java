/*
 * Plays a looping frame animation cut from one texture sheet into 1000-pixel cells, four to a row.
 * Callers advance it with update each frame and read the current cell through getTexture.
 * getTexture returns one reused TextureInfo that carries the given scale.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Animation {
    private final TextureRegion[][] frames;

    private int curFrame;
    private float curTime;
    private final float frameDuration;
    private final int TOTAL_FRAMES;

    private final TextureInfo ti;

    public Animation(Texture texture, float frameDuration, int totalFrames, int scale){
        this.frames = TextureRegion.split(texture, 1000, 1000);
        this.curFrame = 0;
        this.curTime = 0;
        this.frameDuration = frameDuration;
        this.TOTAL_FRAMES = totalFrames;
        this.ti = new TextureInfo(scale);
    }

    public Animation(Texture texture, float frameDuration, int totalFrames){
        this(texture, frameDuration, totalFrames, 1);
    }

    public void update(float delta){
        curTime += delta;
        // Advances at most one frame per call and keeps the leftover time: with a duration of 0.1
        // and a delta of 0.15, it steps once and carries 0.05.
        if(curTime > frameDuration){
            curFrame = (curFrame + 1) % TOTAL_FRAMES;
            curTime -= frameDuration;
        }
    }

    public TextureInfo getTexture(){
        ti.t = frames[curFrame / 4][curFrame % 4];
        return ti;
    }

    public int getCurFrame(){
        return curFrame;
    }

    public void setCurFrame(int newFrame){
        curFrame = newFrame;
        curTime = 0;
    }
}
