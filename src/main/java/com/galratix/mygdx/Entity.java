/*
 * Contract for moving game actors: per-frame update against level info, grid moves, position and
 * current sprite.
 */
package com.galratix.mygdx;

public interface Entity {
    public enum Direction {
        LEFT,
        RIGHT,
        UP,
        DOWN,
        NONE
    }
    void update(float delta, LevelInfo environment);
    void move(int dx, int dy);
    void moveTo(int x, int y);
    float getX();
    float getY();
    TextureInfo getTexture();
}
