/*
 * Builds a ShapeLight outline from four quarter-ellipse arcs joined around the center, giving an
 * ellipse slanted by the slant angle. pointX and pointY, given to setXY as the parametric outline,
 * split the input angle into ranges at slant, 180 and 180+slant. They remap each range onto a 90°
 * span and evaluate an ellipse with semi-axis a1 or a2 against b. calculateConstants derives
 * offset, a1 and a2 from a, b and slant, and each setter reruns it.
 */
package com.galratix.mygdx.Lights;

import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;

public class SlantedEllipseLight extends ShapeLight {
    /**
     * offset = b·cos(slant) shifts the arcs sideways; a1 = a − offset and a2 = a + offset.
     */
    private float slant, a, b, a1, a2, offset;

    public SlantedEllipseLight(RayHandler rayHandler, int rays, Color color, float a, float b,
                               float angle, float slant, float x, float y) {
        super(rayHandler, rays, color, x, y);
        this.direction = angle;
        this.slant = slant;
        this.a = a;
        this.b = b;
        super.setXY(this::pointX, this::pointY);
        calculateConstants();
    }
    public SlantedEllipseLight(RayHandler rayHandler, int rays, Color color, float size,
                        float e, float x, float y) {
        // Passes size and e as a and b, with angle 0 and slant 0; with slant 0 the first and third
        // angle ranges are empty.
        this(rayHandler, rays, color, size, e, 0, 0, x, y);
    }

    // Rotation is directly addressed by moving the starting and ending points of the rays,
    // thus, setDirection() does nothing different and does not need to be overriden.

    public void setSlant(float newSlant) {
        slant = newSlant;
        dirty = true;
        calculateConstants();
    }
    public void setA(float newA) {
        a = newA;
        dirty = true;
        calculateConstants();
    }
    public void setB(float newB) {
        b = newB;
        dirty = true;
        calculateConstants();
    }
    private void calculateConstants() {
        // Worked example: b = 2 and slant = 60 give offset = 1; with a = 3, a1 = 2 and a2 = 4.
        offset = (float)(b*Math.cos(slant * Math.PI / 180));
        a1 = a - offset;
        a2 = a + offset;
        System.out.println(offset);
    }

    @Deprecated
    @Override
    public void setDistance(float dist) {}

    private float pointX(float angle) {
        // Normalises the angle to [0, 360]; 360 itself falls into the last branch.
        while (angle < 0)
            angle += 360;
        while (angle > 360)
            angle -= 360;

        float cos;
        if (angle >= 0 && angle < slant) {
            // The range [0, slant) is stretched onto 0–90°: with slant 60, angle 30 becomes 45° on
            // the a1 arc, shifted right by offset.
            angle *= 90/slant;
            cos = (float)Math.cos(angle * Math.PI/180);
            return cos*ellipse(angle, a1, b) + offset;
        }
        if (angle >= slant && angle < 180) {
            // At angle = slant this branch gives 90°, so x = offset, matching the end of the first
            // arc.
            angle = (angle-slant) * 90/(180-slant) + 90f;
            cos = (float)Math.cos(angle * Math.PI/180);
            return cos*ellipse(angle, a2, b) + offset;
        }
        if (angle >= 180 && angle < 180+slant) {
            angle = (angle-180) * 90/slant + 180;
            cos = (float)Math.cos(angle * Math.PI/180);
            return cos*ellipse(angle, a1, b) - offset;
        }
        // The range [180+slant, 360] maps onto 270–360°; at 360, x = a2 − offset = a, which equals
        // the first arc's x = a1 + offset at 0 and so closes the outline.
        angle = (angle-slant-180) * 90/(180-slant) + 270;
        cos = (float)Math.cos(angle * Math.PI/180);
        return cos*ellipse(angle, a2, b) - offset;
    }
    private float pointY(float angle) {
        while (angle < 0)
            angle += 360;
        while (angle > 360)
            angle -= 360;

        float sin;
        // Mirrors pointX using sin and no offset, so y depends only on the remapped angle and the
        // arc's semi-axes.
        if (angle >= 0 && angle < slant) {
            angle *= 90/slant;
            sin = (float)Math.sin(angle * Math.PI/180);
            return sin*ellipse(angle, a1, b);
        }
        if (angle >= slant && angle < 180) {
            angle = (angle-slant) * 90/(180-slant) + 90f;
            sin = (float)Math.sin(angle * Math.PI/180);
            return sin*ellipse(angle, a2, b);
        }
        if (angle >= 180 && angle < 180+slant) {
            angle = (angle-180) * 90/slant + 180;
            sin = (float)Math.sin(angle * Math.PI/180);
            return sin*ellipse(angle, a1, b);
        }
        angle = (angle-slant-180) * 90/(180-slant) + 270;
        sin = (float)Math.sin(angle * Math.PI/180);
        return sin*ellipse(angle, a2, b); 
    }
    /**
     * Polar radius of an axis-aligned ellipse with semi-axes a and b; it returns a at 0° and b at
     * 90°.
     */
    private float ellipse(double angle, float a, float b) {        
        angle *= Math.PI/180;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        return (float)(a*b / Math.sqrt(b*b*cos*cos + a*a*sin*sin));
    }
}
