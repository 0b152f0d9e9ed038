/*
 * Builds a GLSL shader program for box2dLight ray rendering that pushes lit areas toward a fixed
 * cyan tint. It picks GLSL 330 or GLSL 120 syntax based on whether GL30 is available, then
 * assembles matching vertex and fragment sources. It compiles them and sets the tint uniform once.
 * On a compile failure it logs the shader log as an error and returns null, so callers must check
 * for null.
 */
package com.galratix.mygdx.Lights;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class CustomShader {
    private CustomShader() {}

    public static ShaderProgram createShader() {
        boolean gl30 = Gdx.graphics.isGL30Available();
        // With pedantic off, setting a uniform or attribute that the compiled program lacks does
        // not throw.
        ShaderProgram.pedantic = false;

        String prefix = "";
        if (gl30) {
            prefix += "#version 330 core\n";
        } else {
            prefix += "#version 120\n";
        }
        // Follows RayHandler's global gamma setting; when it is on, the fragment stage wraps the
        // interpolated color in sqrt.
        String gamma = RayHandler.getGammaCorrection() ? "sqrt" : "";

        // The two dialects differ only in their keywords here: in/attribute for inputs and
        // out/varying for the interpolated color.
        String vert = prefix
            + (gl30 ? "in" : "attribute") + " vec4 vertex_positions;\n"
            + (gl30 ? "in" : "attribute") + " vec4 quad_colors;\n"
            + (gl30 ? "in" : "attribute") + " float s;\n"
            + "uniform mat4 u_projTrans;\n"
            + (gl30 ? "out vec4 v_col;\n" : "varying vec4 v_col;\n")
            + "void main() {\n"
            + "  // v_col = per-vertex color (lightColor * falloff)\n"
            + "  v_col = quad_colors * s;\n"
            + "  gl_Position = u_projTrans * vertex_positions;\n"
            + "}\n";

        // Worked example: with c.a = 1 the mix yields u_tint/2, so cyan (0,1,1) becomes
        // (0,0.5,0.5) and then (0,0.25,0.25) after halving; with c.a = 0 the result is c.rgb
        // halved. Alpha is always written as 1.0.
        String frag = prefix
            + (gl30 ? "in vec4 v_col;\nout vec4 fragColor;\n" : "varying vec4 v_col;\n")
            + "uniform vec3 u_tint;  // your cyan color\n"
            + "void main() {\n"
            + "  // optionally gamma-correct\n"
            + "  vec4 c = " + (gamma.isEmpty() ? "v_col" : gamma + "(v_col)") + ";\n"
            + "  // mix the original darkness (c.rgb) towards your tint by c.a\n"
            + "  // where c.a is the per-vertex falloff alpha from 0→1\n"
            + "  vec3 tinted = mix(c.rgb, u_tint/2, c.a);\n"
            + "  tinted *= 0.5;"
            + (gl30
                ? "  fragColor = vec4(tinted, 1.0);\n"
                : "  gl_FragColor = vec4(tinted, 1.0);\n")
            + "}\n";

        ShaderProgram shader = new ShaderProgram(vert, frag);
        if (!shader.isCompiled()) {
            Gdx.app.error("CustomShader", shader.getLog());
            return null;
        }

        // Uniforms can only be set while the program is bound, hence begin/end around the single
        // tint assignment.
        shader.begin();
        shader.setUniformf("u_tint", 0f, 1f, 1f);
        shader.end();
        return shader;
    }
}
