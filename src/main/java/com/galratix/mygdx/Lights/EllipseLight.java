/*
 * A ShapeLight whose rays end on an ellipse-shaped polar outline around the center, stretched by e
 * and rotated by the light's direction.
 */
package com.galratix.mygdx.Lights;

import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;

public class EllipseLight extends ShapeLight {
    private float e;

    public EllipseLight(RayHandler rayHandler, int rays, Color color, float size,
                        float e, float angle, float x, float y) {
        super(rayHandler, rays, color, size, x, y);
        this.e = e;
        this.direction = angle;
        super.setShape(this::radius);
    }
    public EllipseLight(RayHandler rayHandler, int rays, Color color, float size,
                        float e, float x, float y) {
        this(rayHandler, rays, color, size, e, 0, x, y);
    }

    public void setE(float newE) {
        e = newE;
        // Marks the light dirty so the next update recomputes the end points with the new e.
        dirty = true;
    }
    public float getE() { return e; }

    /**
     * r(θ) = distance / sqrt(1 − e²cos²θ). With e = 0 this is a circle of radius distance; with e
     * = 0.6 at 0° it gives distance/0.8 = 1.25·distance. |e| must stay below 1 to keep the root
     * positive.
     */
    private float radius(float angle) {
        double cos = Math.cos(angle * Math.PI / 180);
        return (float)(distance / Math.sqrt(1 - e * cos * (e * cos)));
    }
}
