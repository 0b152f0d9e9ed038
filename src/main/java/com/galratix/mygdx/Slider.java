/*
 * Draws a horizontal slider as a stretched bar between two end caps, with a knob on top, and maps
 * the knob position to a value between MIN and MAX. The position is stored as a fraction in
 * percent. update reads the mouse from the shared InputController to start and continue a drag,
 * and render draws from the same fields.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Start with horizontal slider
 */
public class Slider {
    /**
     * Shared by every slider and fetched on the first construction.
     */
    private static InputController input = null;
    private final Texture slider, bar, end;
    private final int MIN, MAX;
    private float width, height, margin, x, y;
    private double percent;
    private float sWidth;
    private boolean selected;
    public Slider(int min, int max, int start, float w, float h, Texture bar, Texture sl, Texture end,
                  float x, float y) {
        MIN = min;
        MAX = max;

        this.bar = bar;
        this.slider = sl;
        this.end = end;

        width = w;
        // Must follow the texture assignments, since setHeight reads the cap and knob sizes.
        setHeight(h);
        this.x = x;
        this.y = y;

        // With min 0, max 100 and start 25, percent is 0.25.
        percent = (double)(start - MIN) / (MAX - MIN);
        selected = false;
        if (input == null) {input = InputController.getInstance();}
    }

    public void update() {
        float inX = input.mouseX, inY = input.mouseY;
        if (selected) {
            // A drag continues while the button stays held, even if the pointer leaves the bar.
            selected = input.mouseState;
        }
        if (!selected && input.mousePressed) {
            // Hit area spans both caps, the track and the knob width.
            selected = (inY >= y && inY <= y + height &&
                inX >= x && inX <= x + 2 * margin + sWidth + width);
            System.out.println(inX + " " + inY + " " + selected);
        }
        if (selected) {
            // With x 10, margin 5 and width 100, a mouse at 65 gives 0.5.
            percent = (inX - (x + margin)) / width;
            if (percent < 0) { percent = 0;}
            if (percent > 1) { percent = 1;}
        }
    }

    public void render(SpriteBatch batch) {
        // sWidth and margin are the actual widths of the slider and
        // end caps
        batch.draw(bar, x + margin, y, width + sWidth, height);
        batch.draw(end, x, y, margin, height);
        // The right cap reuses the end texture, mirrored horizontally.
        batch.draw(end, x + width + margin + sWidth, y, margin, height, 0, 0,
            end.getWidth(), end.getHeight(), true, false);
        batch.draw(slider, (float)(x + margin + width * percent), y, sWidth, height);
    }

    public void setWidth(float w) {width = w;}

    public void setHeight(float h) {
        height = h;
        // Scales the widths to keep aspect ratio: an 8×16 cap at height 32 gives margin 16.
        margin = end.getWidth() * height / end.getHeight();
        sWidth = slider.getWidth() * height / slider.getHeight();
    }

    public void setX(float x) {this.x = x;}
    public void setY(float y) {this.y = y;}

    public void setValue(float value) {
        percent = (value - MIN) / (MAX - MIN);
    }

    public float getValue() {
        // Inverse of the percent mapping: with 0.25 between 0 and 100 this returns 25.
        return (float)((MAX - MIN) * percent + MIN);
    }
}
