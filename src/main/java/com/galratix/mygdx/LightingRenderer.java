package com.galratix.mygdx;

import box2dLight.Light;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.galratix.mygdx.Lights.CustomShader;
import com.galratix.mygdx.Lights.EllipseLight;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the RayHandler and every light it draws. The static fields stay 0 until initConstants runs,
 * so it must run before initialize or any add*Light call. Otherwise lights get zero eccentricity
 * and angle and no centering offset.
 */
public class LightingRenderer {
    private RayHandler rayHandler;

    // Lighting elements
    private Light playerLight;          // Main player light
    private Light[] wispLights;            // Extra wisp lights
    private List<Light> exitLights;
    private List<Light> keyLights;

    //Used in calculations for placing the lighting on the entities
    private static float ANGLE;
    private static float TILT;
    private static float ECCENTRICITY;
    private static float ISO_A;
    private static float ISO_B;
    private static float CENTER_X;
    private static float CENTER_Y;
    private static float TILE_SIZE;




    // Wisp management
    private int availableWisps;

    //Help lighting
    private boolean lightsEnabled;
    private boolean shaderEnabled;

    // Constants
    private static final int MAX_WISPS = 1;
    private static final float WISP_DISTANCE = 50f;
    private static final int WISP_RAYS = 64;
    private static final float INITIAL_PLAYER_DISTANCE = 90f;
    private static final float DISTANCE_REDUCTION_FACTOR = 0.5f;
    private int curLight; // this stores the current wispLight to be turned off

    // Exit light constnats
    private static final int EXIT_LIGHT_RAYS = 64;
    private static final float EXIT_LIGHT_DISTANCE = 30f;
    private static final Color EXIT_LIGHT_COLOR = Color.RED;

    // Key light constants
    private static final int KEY_LIGHT_RAYS = 64;
    private static final float KEY_LIGHT_DISTANCE = 40f;
    private static final Color KEY_LIGHT_COLOR = Color.BLUE;



    /**
     * Initializes the lighting system with default values
     * @param world The Box2D world for lighting calculations
     */
    public void initialize(World world, Vector2 initialPlayerPos) {
        lightsEnabled = true;
        shaderEnabled = true;
        rayHandler = new RayHandler(world);
        // Near-black ambient light, so only the area inside lights is visible.
        rayHandler.setAmbientLight(0f, 0f, 0f, 0.02f);
        rayHandler.setLightShader(CustomShader.createShader());


        // Slots start null until a wisp is created, which is why every loop over them checks for
        // null.
        wispLights = new Light[MAX_WISPS];
        exitLights = new ArrayList<>();
        keyLights = new ArrayList<>();
        availableWisps = MAX_WISPS;

        curLight =0;
        // The player light starts transparent (Color.CLEAR) and without the centering offset. The
        // offset is only added from the first updatePlayerLight call on.
        playerLight = new EllipseLight(rayHandler, 64, Color.CLEAR,
                INITIAL_PLAYER_DISTANCE, ECCENTRICITY, ANGLE, initialPlayerPos.x , initialPlayerPos.y);

    }

    /**
     * Initializes static constants needed for lighting calculations
     * @param c ConfigLoader with rendering parameters
     */
    public static void initConstants(ConfigLoader c) {
        // Isometric projection parameters
        ANGLE = c.angle;
        TILT = c.tilt;
        ECCENTRICITY = c.e;
        ISO_A = c.a;
        ISO_B = c.b;
        // Midpoint of the two isometric scale vectors, later multiplied by TILE_SIZE. Scales 1 and
        // 0 give 0.5, and with TILE_SIZE 64 that is a 32-pixel shift.
        CENTER_X = (c.isoScaleVerticalX + c.isoScaleHorizontalX) / 2;
        CENTER_Y = (c.isoScaleVerticalY + c.isoScaleHorizontalY) / 2;
        TILE_SIZE = c.tileSize;

    }

    /**
     * Enables/disables all lighting rendering
     * @param enabled Whether lighting should be visible
     */
    public void setEnabled(boolean enabled) {
        this.lightsEnabled = enabled;
    }

    /**
     * Toggles the custom shader effects
     * @param enabled Whether custom shaders should be used
     */
    public void setShaderEnabled(boolean enabled) {
        this.shaderEnabled = enabled;
        // A new shader is built every time it is switched on.
        rayHandler.setLightShader(enabled ? CustomShader.createShader() : null);
    }


    /**
     * Updates the player's light position to match world position
     * @param playerPosition Player's Box2D position
     * @param tileWidth Width of tiles in pixels
     * @param tileHeight Height of tiles in pixels
     */
    public void updatePlayerLight(Vector2 playerPosition,  float tileWidth, float tileHeight) {
        //Need to adjust position to account for camera centering
        playerPosition.x += TILE_SIZE * CENTER_X;
        playerPosition.y += TILE_SIZE * CENTER_Y;
        playerLight.setPosition(playerPosition);
    }

    public void addExitLight(float x, float y, Entity.Direction direction) {
        // Initialize increments to handle any direction
        float xIncr = 0;
        float yIncr = 0;

        // Adjust the increments based on the direction
        switch (direction) {
            case UP:
                xIncr = -(float) (TILE_SIZE * 0.20); // Move left slightly
                yIncr = (float) (TILE_SIZE * 0.22);   // Move up slightly
                break;
            case LEFT:
                xIncr = -(float) (TILE_SIZE * 0.14);  // Move left
                yIncr = (float) (TILE_SIZE * 0.14);
                break;
            case DOWN:
                xIncr = (float) (TILE_SIZE * 0.18);
                yIncr = (float) (TILE_SIZE * 0.200);
                break;
            case RIGHT:
                xIncr = (float) (TILE_SIZE * 0.10); // Move right
                yIncr = (float) (TILE_SIZE * 0.28);
                break;
        }

        System.out.println("TILESIZE: " + TILE_SIZE);

        // Adjust the position of the light based on the direction increments
        Light light = new EllipseLight(rayHandler, EXIT_LIGHT_RAYS, EXIT_LIGHT_COLOR, EXIT_LIGHT_DISTANCE,
                ECCENTRICITY, ANGLE, x + (TILE_SIZE * CENTER_X) + xIncr,
                y + (TILE_SIZE * CENTER_Y) + yIncr);

        // Add the light to the exit lights list
        exitLights.add(light);
    }


    /**
     * Adds a key light at specified position
     * @param x X position in world
     * @param y Y position in world
     */
    public void addKeyLight(float x, float y) {
        Light light = new EllipseLight(rayHandler, KEY_LIGHT_RAYS, KEY_LIGHT_COLOR,
                KEY_LIGHT_DISTANCE, ECCENTRICITY, ANGLE, x + (TILE_SIZE * CENTER_X), y + (TILE_SIZE * CENTER_Y));
        keyLights.add(light);
    }

    /**
     * resets lighting
     */
    public void resetLighting(){
        // Wisps are switched off but not removed. Exit and key lights are left as they are.
        for (Light wisp : wispLights) {
            if (wisp != null) {
                wisp.setActive(false);
            }
        }
        playerLight.setDistance(INITIAL_PLAYER_DISTANCE);
        availableWisps = MAX_WISPS;
    }

    /**
     * Removes exit and key lights from the handler and empties both lists, so a new level starts
     * with none.
     */
    public void resetAllLights() {
        resetLighting();

        for(Light e : exitLights){
            e.remove(true);
        }
        exitLights.clear();

        for(Light k : keyLights){
            k.remove(true);
        }
        keyLights.clear();

    }

    /**
     * Renders all lights to the current camera view
     * @param camera The camera defining the rendering viewport
     */
    public void render(OrthographicCamera camera) {

        // When disabled, lights are neither updated nor drawn.
        if (!lightsEnabled) return;
        // The matrix must be set before updateAndRender each frame, or the lights stop following
        // the camera.
        rayHandler.setCombinedMatrix(camera.combined);
        rayHandler.updateAndRender();

    }

    public boolean hasKeyLights() {
        return !keyLights.isEmpty();
    }

    public void clearKeyLights() {
        for (Light light : keyLights) {
            light.remove();
        }
        keyLights.clear();
    }


    /**
     * Cleans up all lighting resources
     */
    public void dispose() {

        // Dispose wisp lights
        if (wispLights != null) {
            // The null checks let dispose run even if initialize never did. Lights are removed
            // before the handler is disposed.
            for (Light w : wispLights) {
                if (w != null) {
                    w.remove(true);
                }
            }
        }

        if (exitLights != null) {
            for (Light e : exitLights) {
                e.remove(true);
            }
        }

        if (keyLights != null) {
            for (Light k : keyLights) {
                k.remove(true);
            }
        }
        // Dispose ray handler
        if (rayHandler != null) {
            rayHandler.dispose();
        }


    }
}
