/*
 * Checks the light code on the mocked GL: that CustomShader never pairs a "#version 330" header
 * with the attribute keyword, and where EllipseLight and SlantedEllipseLight put their rays. Each
 * light is an anonymous subclass that reads its ray arrays after update.
 */
package com.galratix.mygdx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.galratix.mygdx.Lights.CustomShader;
import com.galratix.mygdx.Lights.EllipseLight;
import com.galratix.mygdx.Lights.SlantedEllipseLight;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

/** The lights' shader and outlines, as LightingRenderer builds them. */
class LightsTest {
    private RayHandler rayHandler;

    @BeforeEach
    void start() {
        Headless.boot();
        // A RayHandler needs a Box2D World; it has zero gravity here.
        rayHandler = new RayHandler(new World(new Vector2(0, 0), true));
    }

    @Test
    void theLightShaderUsesInputsThatGl30Accepts() {
        // GL3 is reported as available, so the shader is built for it.
        when(Gdx.graphics.isGL30Available()).thenReturn(true);
        CustomShader.createShader();
        ArgumentCaptor<String> sources = ArgumentCaptor.forClass(String.class);
        verify(Headless.gl, atLeastOnce()).glShaderSource(anyInt(), sources.capture());
        for (String source : sources.getAllValues()) {
            // Every source passed to the GL is checked, and a failure prints the source.
            assertFalse(source.startsWith("#version 330") && source.contains("attribute"), source);
        }
    }

    @Test
    void anEllipseLightTurnsItsOutlineByItsAngle() {
        // Five rays, 90 degrees apart; turned by 90, the first ray points up along the long axis.
        var light = new EllipseLight(rayHandler, 5, Color.WHITE, 10, 0.5f, 90, 0, 0) {
            float firstEndY() { return endY[0]; }
        };
        light.update();
        // The first ray's end y should be 10 divided by the square root of 0.75, about 11.55.
        assertEquals(10 / Math.sqrt(0.75), light.firstEndY(), 0.01);
    }

    @Test
    void aParametricLightsSoftShadowsRunAlongItsRays() {
        var light = new SlantedEllipseLight(rayHandler, 5, Color.WHITE, 2, 1, 0, 90, 0, 0) {
            float[] rays() { return new float[] {endX[1], endY[1], cos[1], sin[1]}; }
        };
        light.update();
        float[] ray = light.rays();
        float length = (float) Math.hypot(ray[0], ray[1]);
        // The cosine and sine stored for ray 1 must equal the unit direction of its end point.
        assertEquals(ray[0] / length, ray[2], 0.01);
        assertEquals(ray[1] / length, ray[3], 0.01);
    }
}
