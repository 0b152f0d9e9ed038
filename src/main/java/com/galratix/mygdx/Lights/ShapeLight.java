/*
 * Makes a box2dLight PointLight whose rays end on a custom outline rather than a circle. The
 * outline is either polar (a radius function of angle) or parametric (x and y functions of angle),
 * and usingPolar selects which. Setters only mark the light dirty. update() then syncs the body,
 * rebuilds the end points from the active functions, checks culling, and rebuilds the mesh.
 */
package com.galratix.mygdx.Lights;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

import java.util.function.Function;

public class ShapeLight extends PointLight {
    /**
     * All three functions take an angle in degrees from 0 to 360; shape is read only in polar
     * mode, and xCoord/yCoord only in parametric mode.
     */
    private Function<Float,Float> shape, xCoord, yCoord;
    private boolean usingPolar;

    public ShapeLight(RayHandler rayHandler, int rays, Color color,
                      float distance, float x, float y) {
        super(rayHandler, rays, color, distance, x, y);
    }
    public ShapeLight(RayHandler rayHandler, int rays, Color color,
                      float x, float y) {
        // Distance starts at 0; in parametric mode the outline functions alone set the ray
        // lengths.
        super(rayHandler, rays, color, 0, x, y);
    }
    public ShapeLight(RayHandler rayHandler, int rays, Color color,
                      Function<Float,Float> radius, float distance,
                      float x, float y) {
        this(rayHandler, rays, color, distance, x, y);
        shape = radius;
        usingPolar = true;
    }
    public ShapeLight(RayHandler rayHandler, int rays, Color color,
                      Function<Float,Float> px, Function<Float,Float> py,
                      float distance, float x, float y) {
        this(rayHandler, rays, color, distance, x, y);
        xCoord = px;
        yCoord = py;
        usingPolar = false;
    }

    @Override
    public void update() {
        updateBody();

        // End points are refreshed before the cull check; a culled light returns with dirty still
        // set, so its mesh is rebuilt once it is visible again.
        if (dirty) 
            setEndPoints();
         if (cull())
            return;
        if (staticLight && !dirty)
            return;

        dirty = false;
        updateMesh();
    }

    @Override
    public void setDistance(float dist) {
        // Clamped to a minimum of 0.01, so for example −5 becomes 0.01.
        distance = dist < 0.01f ? 0.01f : dist;
        dirty = true;
    }

    void setEndPoints() {
        System.out.println();
        // Dividing by rayNum−1 makes the first ray (0°) and the last ray (360°) coincide, closing
        // the outline; 5 rays give 0, 90, 180, 270 and 360.
        float angleNum = 360f / (rayNum-1);
        float cosDirect = MathUtils.cosDeg(direction);
        float sinDirect = MathUtils.sinDeg(direction);
        for (int i = 0; i < rayNum; i++) {
            float angle = angleNum * i;
            if (usingPolar) {
                // The shape is evaluated at the unrotated angle and the ray turned by direction,
                // which rotates the polar outline. sin and cos are stored for the ray directions.
                float r = shape.apply(angle);
                sin[i] = MathUtils.sinDeg(angle + direction);
                cos[i] = MathUtils.cosDeg(angle + direction);
                endX[i] = r*cos[i];
                endY[i] = r*sin[i];
            } else {
                float x = xCoord.apply(angle);
                float y = yCoord.apply(angle);
                // Rotates the parametric point by −direction: with direction 90, (1,0) maps to
                // (0,−1).
                endX[i] = x*cosDirect + y*sinDirect;
                endY[i] = -x*sinDirect + y*cosDirect; 
                // The soft shadows run along each ray's direction.
                float rayAngle = MathUtils.atan2(endY[i], endX[i]);
                sin[i] = MathUtils.sin(rayAngle);
                cos[i] = MathUtils.cos(rayAngle);
            }
    
        }
    }

    @Override
    public void setDirection(float direction) {
        this.direction = direction;
        dirty = true;
    }

    /**
     * setShape and setXY each flip usingPolar, so whichever was called last decides the mode.
     */
    public void setShape(Function<Float,Float> s) {
        shape = s;
        dirty = true;
        usingPolar = true;
    }
    public void setXY(Function<Float,Float> px, Function<Float,Float> py) {
        xCoord = px;
        yCoord = py;
        dirty = true;
        usingPolar = false;
    }
}
