/*
 * Bundles a texture region with a tint colour and an integer scale, for an entity to hand back
 * when it is drawn. The chained constructors default the colour to white and the scale to 1.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureInfo {
    /**
     * Static, so its image is loaded once when the class initialises and is then shared by every
     * user.
     */
    public static TextureInfo EMPTY = new TextureInfo("empty-image.png", Color.CLEAR);
    public TextureRegion t;
    public final Color c;
    public final int scale;
    public TextureInfo(String texture) {
        this(texture, 1);
    }

    public TextureInfo(String texture, Color c) {
        this(texture, c, 1);
    }

    public TextureInfo(String texture, int s) {
        this(texture, Color.WHITE, s);
    }

    public TextureInfo(String texture, Color c, int s) {
        t = new TextureRegion(new Texture(texture));
        this.c = c;
        this.scale = s;
    }
    /**
     * Leaves the region null for the caller to fill in later, as PlayerAnimation does every frame.
     */
    public TextureInfo(int s) {
        t = null;
        c = Color.WHITE;
        this.scale = s;
    }

}
