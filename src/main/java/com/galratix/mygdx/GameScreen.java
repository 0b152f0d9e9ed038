/*
 * Runs a level on screen. It builds the level and the isometric, UI and lighting renderers from
 * config. Each frame it reads input, updates the level, follows the player with the game camera,
 * draws the world, lighting and UI, and switches music between UI and game. A level reset disposes
 * and rebuilds the lighting renderer against the level's physics world, then places the exit and
 * key lights again. setLevel must be called before show, which loads that level number.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.galratix.mygdx.Tiles.Exit;

public class GameScreen extends ScreenAdapter {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;
    private final SpriteBatch batch;
    private OrthographicCamera gameCamera;
    private OrthographicCamera uiCamera;
    private LevelManager level;
    private InputController inputController;
    private IsometricRenderer isometricRenderer;
    private UiRenderer uiRenderer;
    private LightingRenderer lightingRenderer;
    private ShapeRenderer shapeRenderer;
    private ConfigLoader config;
    private boolean isLightingEnabled;
    private int lightingMode;
    private int currentLevel;
    private boolean wasLevelKeyDown = false;
    private boolean firstTime = true;
    private boolean exitLightActivated = false; // Track if exit light was activated
    private FitViewport viewport;

    public static final float VIRTUAL_WIDTH = WIDTH;
    public static final float VIRTUAL_HEIGHT = HEIGHT;

    private boolean resetting;
    private final AudioManager audioManager;

    /**
     * DirectionalAnimation.init must run before any DirectionalAnimation is built, so the static
     * setup comes before the level and renderers are created; lightingMode 2 means lighting on
     * with the shader.
     */
    public GameScreen(SpriteBatch batch, AudioManager audioManager) {
        this.batch = batch;
        this.audioManager = audioManager;
        lightingRenderer = new LightingRenderer();
        shapeRenderer = new ShapeRenderer();

        isLightingEnabled = true;
        lightingMode = 2; // activates shader lighting
        resetting = false;

        config = ConfigLoader.loadConfig();
        DirectionalAnimation.init(config);
        IsometricRenderer.setTextures(config);
        LightingRenderer.initConstants(config);

        level = new LevelManager(config, 1,audioManager);

        isometricRenderer = new IsometricRenderer(config);
        uiRenderer = new UiRenderer(config,audioManager);

    }

    public void setLevel(int newLevel){
        currentLevel = newLevel;
    }

    /**
     * Returns 1 to quit to the menu after switching to UI music. A UI result of 2 advances to the
     * next level and returns 0. Otherwise it passes on the level's own escape result.
     */
    public int escape(){
        int quit = 0;
        if(level.escape() == 1 || uiRenderer.escape() == 1){
            level.getAudioManager().playUIMusic();
            level.setInUI(true);
            quit = 1;
        }
        // If UI requests level progression (from death/win screens), advance to next level
        else if(uiRenderer.escape() == 2){
            currentLevel++;
            level.setLevel(currentLevel);
            uiRenderer.resetEscape();
            onLevelReset();
        }
        else{
            quit = level.escape();
        }
        return quit;
    }

    @Override
    public void show() {
        // The camera start comes from config, and FitViewport keeps the 1280×720 virtual area
        // letterboxed in any window.
        gameCamera = new OrthographicCamera();
        gameCamera.position.set(config.cameraStartX, config.cameraStartY, config.cameraStartZ);
        gameCamera.zoom = config.cameraZoom;

        viewport = new FitViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, gameCamera);
        viewport.apply(true);

        // The UI camera works in window pixels, with its origin at the bottom-left corner.
        uiCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        uiCamera.position.set(Gdx.graphics.getWidth() / 2f, Gdx.graphics.getHeight() / 2f, 0);
        uiCamera.update();

        // currentLevel must be set through setLevel before show; otherwise it is 0.
        level.setLevel(currentLevel); // Initialize level with current level number
        inputController = InputController.getInstance();
        // Replaces the UiRenderer built in the constructor on every show.
        uiRenderer = new UiRenderer(config,audioManager);  // instantiate a new UI
        // On the first call, firstTime skips resetCurrentLevel because setLevel has just built the
        // level; the lighting is still rebuilt.
        onLevelReset();
    }

    @Override
    public void render(float delta) {

        viewport.apply();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // These flags are read before processInput, so they hold the previous poll. Comparing with
        // wasLevelKeyDown, stored near the end of render, gives one reset per press rather than
        // one per held frame.
        boolean levelKeyDown = inputController.retryPressed ||inputController.newLevelPressed ||
            inputController.presetLevelPressed || inputController.firstLevelPressed || inputController.secondLevelPressed ||
            inputController.sampleLevelPressed || inputController.keylevel || inputController.generateMonster2Pressed
            || inputController.mazelevel || inputController.largeLevel;

            // Detect "just pressed" edge: reset only once on the first frame the key is seen
            if (levelKeyDown && !wasLevelKeyDown) {
                onLevelReset();
            }


        inputController.processInput();

        // lighting toggle
        if (InputController.getInstance().toggleLightingPressed) {
            // Cycles 2 → 0 → 1 → 2: off, then on without the shader, then on with the shader.
            lightingMode = (lightingMode + 1) % 3;

            switch(lightingMode){
                case 0:
                    lightingRenderer.setEnabled(false);
                    break;
                case 1:
                    lightingRenderer.setEnabled(true);
                    lightingRenderer.setShaderEnabled(false);
                    break;
                case 2:
                    lightingRenderer.setEnabled(true);
                    lightingRenderer.setShaderEnabled(true);
                    break;
            }
        }

        // A loss only arms the reset, which runs on the first frame where hasLost is false again;
        // a UI restart request with no loss resets on the same frame.
        if(level.hasLost() || uiRenderer.getRestart()){
            resetting = true;
        }
        if(resetting && !level.hasLost()){
            lightingRenderer.resetLighting();
            onLevelReset();
            this.resetting = false;
            uiRenderer.notRestart();
        }

        level.update(delta);


        LevelInfo info = level.getLevelInfo();

        // Activate exit light on levels with a key once the player picks it up
        if (!exitLightActivated && info.requiresKey && info.keyCollected) {
            Vector2 exitTile = level.getExitPosition();
            Exit exit = (Exit) level.getMap().getTile((int) exitTile.x, (int) exitTile.y);
            float exitWX = isometricRenderer.getScreenX(exitTile.x, exitTile.y);
            float exitWY = isometricRenderer.getScreenY(exitTile.x, exitTile.y);
            if (exit != null) lightingRenderer.addExitLight(exitWX, exitWY, exit.getDir());
            exitLightActivated = true;
        }

        // If key was grabbed while still in key mode,
        // remove all key lights so they don't linger on screen
        if (info.keyCollected && lightingRenderer.hasKeyLights()) {
            lightingRenderer.clearKeyLights();
        }
        // Position camera so player is centered (in world coordinates)
        Vector2 playerWorldPos = isometricRenderer.getPosition(level.getPlayer());
        // Adds half a tile so the camera aims at the tile centre instead of its corner.
        playerWorldPos.x += config.tileSize * 0.5f;
        playerWorldPos.y += config.tileSize * 0.5f;

        // Smooth interpolation
        Vector3 cameraPos = gameCamera.position;
        Vector3 targetPos = new Vector3(playerWorldPos.x, playerWorldPos.y, 0);
        // Moves the camera 10% of the remaining distance each frame: 100 units away becomes 90,
        // then 81.
        cameraPos.lerp(targetPos, 0.1f);

        gameCamera.position.set(cameraPos);
        gameCamera.update();

        // rendering with game camera
        batch.setProjectionMatrix(gameCamera.combined);

        // The world is drawn first, and lighting renders after it with the same game camera.
        isometricRenderer.render(batch, level);

        // updating player light position
        if (level.getPlayer() != null && isLightingEnabled) {
            Vector2 playerPosition = isometricRenderer.getPosition(level.getPlayer());
            lightingRenderer.updatePlayerLight(playerPosition, config.tileSize, config.tileSize);
        }

        // rendering lighting
        if (isLightingEnabled) {
            lightingRenderer.render(gameCamera);
        }

        // Stored after the reset check so the next frame can detect a new press.
        wasLevelKeyDown = levelKeyDown;

        // rendering ui
        batch.setProjectionMatrix(uiCamera.combined);
        uiRenderer.render(batch, level,delta);
        boolean pauseOverlay = uiRenderer.isPaused();
        boolean winOrLoseOverlay = level.hasWon() || level.hasLost();
        boolean anyOverlay = pauseOverlay || winOrLoseOverlay;

        // switch to UI only on pause or win/lose
        if (pauseOverlay && !level.isInUI()) {
            level.setInUI(true);
            level.getAudioManager().playUIMusic();
        }
        // once any overlay is closed, resume the game music
        else if (!anyOverlay && level.isInUI()) {
            level.setInUI(false);
            level.getAudioManager().playExplore();
            level.resetAudioState();
        }

        // After the death sequence ends the player respawns and explore music restarts; deathDone
        // is called on every frame regardless of the check.
        if(uiRenderer.getDeathDone()){
            level.respawn();
            level.getAudioManager().playExplore();
        }
        uiRenderer.deathDone();

        uiCamera.update();
    }

    @Override
    public void resize(int width, int height) {
        // Recentres the game camera on the viewport, and the player-follow lerp in render then
        // pulls it back toward the player.
        viewport.update(width, height, true);
        uiCamera.viewportWidth = width;
        uiCamera.viewportHeight = height;
        uiCamera.position.set(width / 2f, height / 2f, 0);
        uiCamera.update();
    }

    @Override
    public void dispose() {
        // Disposes the batch handed in by the constructor, so nothing else may draw with it
        // afterwards.
        batch.dispose();
        level.getAudioManager().dispose();
        shapeRenderer.dispose();
        lightingRenderer.dispose();
    }

    private void placeStaticLights() {
        // Runs from onLevelReset after the lighting renderer has been rebuilt, so every static
        // light goes onto the new renderer.
        LevelInfo info = level.getLevelInfo();
        System.out.println("placeStaticLights: requiresKey=" + info.requiresKey + ", keyCollected=" + info.keyCollected);

        // Levels without a key have the exit available from the start
        if (!info.requiresKey) {
            Vector2 exitTile = level.getExitPosition();
            // The cast throws if that tile is not an Exit; a null tile skips the light but still
            // marks the exit light as activated.
            Exit exit = (Exit) level.getMap().getTile((int) exitTile.x, (int) exitTile.y);

            float exitWX = isometricRenderer.getScreenX(exitTile.x, exitTile.y);
            float exitWY = isometricRenderer.getScreenY(exitTile.x, exitTile.y);
            if (exit != null) lightingRenderer.addExitLight(exitWX, exitWY, exit.getDir());
            exitLightActivated = true;
        }

        // Key lights only on levels that require a key
        for (Vector2 tile : level.getKeyPositions()) {
            System.out.println("going in the key loop");
            float keyWX = isometricRenderer.getScreenX(tile.x, tile.y);
            float keyWY = isometricRenderer.getScreenY(tile.x, tile.y);
            lightingRenderer.addKeyLight(keyWX, keyWY);

            System.out.println("ADDED a new key on screen");
            System.out.println("THis is the key position"+keyWX+", "+keyWY);
            System.out.println(keyWX);
            System.out.println(keyWY);
        }
    }

    /**
     * Always clears exitLightActivated and rebuilds lighting; the level and its audio are reset
     * only after the first call.
     */
    private void onLevelReset() {
        // Reset exit light flag for new level
        exitLightActivated = false;

        if (firstTime) {
            firstTime = false; // Skip resetting on first run
        }
        else{
            level.resetCurrentLevel();  // Regenerate the current level with same settings

            // clean win and lose or pause buttons
            level.setInUI(false);
            level.getAudioManager().playExplore();
            level.resetAudioState();
        }

        // The old renderer is disposed before it is replaced, since it was initialized with the
        // previous level's world.
        if (lightingRenderer != null) lightingRenderer.dispose();
        lightingRenderer = new LightingRenderer();

        // Initialize LightingRenderer with Box2D world
        Vector2 playerPos = isometricRenderer.getPosition(level.getPlayer());
        lightingRenderer.initialize(level.getWorld(), playerPos);
        // The new renderer keeps the lighting mode that L chose.
        lightingRenderer.setEnabled(lightingMode != 0);
        // Mode 2 needs no extra call here, because the new renderer is adjusted only for modes 0
        // and 1.
        if (lightingMode == 1) lightingRenderer.setShaderEnabled(false);

        placeStaticLights();
    }
}
