/*
 * Shows a four-page picker of twenty levels and reports the player's choice as an integer that the
 * caller polls through exitCode. Each render call recomputes the layout through resize and draws
 * the page background and five pulsing level icons. It then hit-tests the cursor to glow the
 * hovered icon and track clicks, turns a finished click into an exit code, handles the page arrows
 * and draws a transition frame over everything. Even pages show the same layout mirrored left to
 * right, with their level numbers running in reverse. Because render uses the input controller
 * that show fetches, show must run before render, and the caller reads exitCode and then calls
 * resetExit to clear a choice.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Holds all per-page layout, animation and click state; clicks are found by polling Gdx.input
 * inside render rather than through the InputProcessor callbacks.
 */
public class LevelSelectScene extends ScreenAdapter implements InputProcessor {
    private int width;
    private int height;
    private float scale;
    /** Scaling factor for when the window is resized. */
    private float scaleY;
    private float scaleX;

    /**
     * Level under the cursor as of the latest hit test in render; the base icon is skipped for it
     * so the glow drawn by that hit test takes its place.
     */
    button selected;

    // rendering
    private final SpriteBatch batch;
    private OrthographicCamera gameCamera;

    private InputController inputController;
    private ConfigLoader config;

    // utility varibles for animation
    private int[] curFrame;
    private float[] curTime;
    private float[] frameDuration;
    /**
     * Direction flag for the ping-pong icon animation: between the end frames false means counting
     * up and true counting down, and it flips at each end.
     */
    private boolean forwards;
    private int totalFrames;


    /**
     * One slot per icon position: 1 is idle, 2 means a press started over that icon, and 3 means
     * the button was released afterwards; render turns a 3 into an exit code.
     */
    private int[] pressState;
    private int screenExitCode;

    // locations of the five levels
    private float lvl1Height;
    /**
     * Each width and height pair is the bottom-left corner of one icon on odd pages, recomputed by
     * resize; on even pages the x value is measured in from the right edge instead.
     */
    private float lvl2Height;
    private float lvl3Height;
    private float lvl4Height;
    private float lvl5Height;
    private float lvl1Width;
    private float lvl2Width;
    private float lvl3Width;
    private float lvl4Width;
    private float lvl5Width;

    /**
     * Bottom edge of both page arrows, shared by their drawing and their hit boxes.
     */
    private float arrowY;
    private float arrowX;

    /**
     * Current page, 1 to 4; the arrows only step it within that range, and odd pages draw
     * unmirrored while even pages mirror.
     */
    private int screen;

    // All of the textures that we need to fill up the level select
    private Texture background;
    /**
     * Column 0 is drawn as the right arrow and column 1 as the left one.
     */
    private TextureRegion[][] arrow;
    private TextureRegion[][] baseLevel;
    private TextureRegion[][] glowLevel;
    /**
     * Number tiles indexed by exit code minus one, so each icon's label matches the code its click
     * produces.
     */
    private TextureRegion[][] font;
    /**
     * Full-window transition frames, 768 by 1600 each, indexed by transFrame.
     */
    private TextureRegion[][] backgroundSelect;

    /**
     * Frame of backgroundSelect drawn over the page on every render; 12 is its resting value, and
     * playIn rewinds it to 1.
     */
    private int transFrame;
    private float transTime;
    private int rTransFrame;
    private float rTransTime;

    private boolean switchRight;
    private boolean switchLeft;
    private int switchTime;
    private int switchFrame;

    private final World world;

    private boolean playIn;

    private final AudioManager audioManager;
    /**
     * Loads the textures, lays out the window once, and starts on page 1 with no choice made and
     * the overlay resting at frame 12.
     */
    public LevelSelectScene(SpriteBatch batch, AudioManager audioManager) {
        this.batch = batch;
        config = ConfigLoader.loadConfig();
        screen = 1;
        this.audioManager = audioManager;

        arrow = TextureRegion.split(new Texture("levelSelect/Arrow.png"), 400, 400);
        baseLevel = TextureRegion.split(new Texture("levelSelect/BaseLevel.png"), 200, 200);
        glowLevel = TextureRegion.split(new Texture("levelSelect/BaseLevelGlow.png"), 200, 200);
        background = new Texture("levelSelect/BaseLevelSelect.png");
        backgroundSelect = TextureRegion.split(new Texture("loading/MainMenuTransition.png"), 768,1600);
        // The camera does not exist yet, so this call takes the branch in resize that constructs
        // it.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        world = new World(new Vector2(0, 0), true);
        curFrame = new int[]{0};
        curTime = new float[] {0f};
        // With four frames at 0.15 seconds each, the icons cycle 0, 1, 2, 3, 2, 1, 0, 1 and so on.
        frameDuration = new float[] {0.15f};
        totalFrames = 4;
        selected = button.NONE;
        pressState = new int[] {1,1,1,1,1};
        screenExitCode = 0;

        forwards = true;
        font = TextureRegion.split(new Texture("levelSelect/Num.png"), 100, 100);

        transFrame = 12;
        transTime = 0;
        rTransFrame = 12;
        rTransTime = 0;

        switchTime = 0;
        switchFrame = 0;
        switchLeft = false;
        switchRight = false;
        playIn = false;
    }

    /**
     * Starts the UI music, lays out for the current window, clears the press slots and fetches the
     * input controller that render needs; the exit code is left unchanged.
     */
    @Override
    public void show() {
        audioManager.playUIMusic();
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        pressState = new int[] {1,1,1,1,1};

        this.inputController = InputController.getInstance();
    }

    /**
     * Restarts the overlay from frame 1; render then advances it one frame every 0.07 seconds
     * until it reaches 12, eleven steps or about 0.77 seconds.
     */
    public void playIn() {
        playIn = true;
        transFrame = 1;
    }

    /**
     * Order matters here: icons are drawn before the hit test updates selected, exit codes are set
     * before the arrows can change the page, and the escape check comes last so it overrides a
     * level chosen in the same frame.
     */
    @Override
    public void render(float delta) {
        // Layout is recomputed every frame, so a change of window size takes effect without
        // waiting for a resize event.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Clear the canvas
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // Controller Input
        this.inputController.processInput();

        // Clear the color buffer
        ScreenUtils.clear(0.702f, 0.1255f, 0.1450f, 1f);

        // Render the game
        batch.begin();
        batch.setColor(Color.WHITE);

        gameCamera.update();
        curTime[0] += delta;

        if (screen == 1 || screen == 3) {
            batch.draw(background,0,0,width,height);

            // When more than 0.15 seconds have built up, the frame steps once and the timer
            // restarts at zero, dropping any overshoot. From 0 with forwards true, the end branch
            // steps to 1 and sets forwards false, the middle branch counts up to 2 and 3, and at 3
            // the end branch steps down to 2 and sets it true again.
            if(curTime[0] > frameDuration[0]) {
                curTime[0] = 0;
                if(curFrame[0] >= totalFrames - 1 || curFrame[0] <= 0){
                    if(!forwards) {
                        curFrame[0]--;
                    }
                    else {
                        curFrame[0]++;
                    }
                    forwards = !forwards;
                }

                else {
                    if (!forwards) {
                        curFrame[0]++;
                    } else {
                        curFrame[0]--;
                    }
                }
                // selected still holds the previous frame's hover at this point, so the hovered
                // icon is left for the glow that the hit test below draws.
                if(selected != button.LEVEL1){

                    batch.draw(baseLevel[0][curFrame[0]], lvl1Width, lvl1Height, 200*scaleX, 200*scaleY);
                }
                if(selected != button.LEVEL2) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl2Width, lvl2Height, 200*scaleX, 200*scaleY);
                }
                if(selected != button.LEVEL3) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl3Width, lvl3Height, 200*scaleX, 200*scaleY);
                }
                if(selected != button.LEVEL4) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl4Width, lvl4Height, 200*scaleX, 200*scaleY);
                }
                if(selected != button.LEVEL5) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl5Width, lvl5Height, 200*scaleX, 200*scaleY);
                }
            }
            else{
                if(selected != button.LEVEL1) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl1Width, lvl1Height, 200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL2) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl2Width, lvl2Height, 200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL3) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl3Width, lvl3Height, 200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL4) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl4Width, lvl4Height, 200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL5) {
                    batch.draw(baseLevel[0][curFrame[0]], lvl5Width, lvl5Height, 200 * scaleX, 200 * scaleY);
                }
            }

        }
        else if (screen == 2 || screen == 4) {
            // A negative width mirrors the background, drawing it from the right edge leftward.
            batch.draw(background,width, 0,-width,height);

            if(curTime[0] > frameDuration[0]) {
                curTime[0] = 0;
                if(curFrame[0] >= totalFrames - 1 || curFrame[0] <= 0){
                    if(!forwards) {
                        curFrame[0]--;
                    }
                    else {
                        curFrame[0]++;
                    }
                    forwards = !forwards;
                }

                else {
                    if (!forwards) {
                        curFrame[0]++;
                    } else {
                        curFrame[0]--;
                    }
                }
                if(selected != button.LEVEL1){
                    // A mirrored icon starts at width minus its odd-page x and extends 200 scaled
                    // pixels to the left, so it covers width - x - 200*scaleX to width - x.
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl1Width, lvl1Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL2) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl2Width, lvl2Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL3) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl3Width, lvl3Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL4) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl4Width, lvl4Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL5) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl5Width, lvl5Height, -200 * scaleX, 200 * scaleY);
                }
            }
            else{
                if(selected != button.LEVEL1) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl1Width, lvl1Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL2){
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl2Width, lvl2Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL3) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl3Width, lvl3Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL4) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl4Width, lvl4Height, -200 * scaleX, 200 * scaleY);
                }
                if(selected != button.LEVEL5) {
                    batch.draw(baseLevel[0][curFrame[0]], width-lvl5Width, lvl5Height, -200 * scaleX, 200 * scaleY);
                }
            }

        }


        // From here on, draws use the camera, which resize sets to a y-up view of width by height
        // pixels.
        batch.setProjectionMatrix(gameCamera.combined);


        int screenX = Gdx.input.getX();
        int screenY = Gdx.input.getY();
        // Input y grows downward from the top, so it is flipped into the bottom-up space the icons
        // use; at height 1600, a cursor at y 100 becomes 1500.
        screenY = height - screenY;
        // check if inside button



        if (screen != 1 && screen != 3) {
            // Hit boxes are 205 scaled pixels square against the 200 drawn, and only the first
            // match in this chain counts. On mirrored pages each box extends leftward from width
            // minus the stored x, matching the drawing.
            if ((screenX < width-lvl1Width && screenX > width - lvl1Width - 205 * scaleX&& screenY > lvl1Height && screenY < lvl1Height + 205 * scaleY)) {
                selected = button.LEVEL1;
                batch.draw(glowLevel[0][curFrame[0]], width-lvl1Width, lvl1Height, -200 * scaleX, 200 * scaleY);
                // Only a press that starts over the icon arms its slot; moving onto the icon with
                // the button already held does not.
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[0] = 2;
                }
            }
            else if ((screenX <width-lvl2Width && screenX > width - lvl2Width - 205 * scaleX && screenY > lvl2Height && screenY < lvl2Height + 205 * scaleY)) {
                selected = button.LEVEL2;
                batch.draw(glowLevel[0][curFrame[0]], width-lvl2Width, lvl2Height, -200 * scaleX, 200 * scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[1] = 2;
                }
            }
            else if ((screenX < width-lvl3Width && screenX > width - lvl3Width - 205 * scaleX && screenY > lvl3Height && screenY < lvl3Height + 205 * scaleY)) {
                selected = button.LEVEL3;
                batch.draw(glowLevel[0][curFrame[0]], width-lvl3Width, lvl3Height, -200 * scaleX, 200 * scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[2] = 2;
                }
            }
            else if ((screenX < width-lvl4Width && screenX > width - lvl4Width - 205 * scaleX && screenY > lvl4Height && screenY < lvl4Height + 205 * scaleY)) {
                selected = button.LEVEL4;
                batch.draw(glowLevel[0][curFrame[0]], width-lvl4Width, lvl4Height, -200 * scaleX, 200 * scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[3] = 2;
                }
            }
            else if ((screenX < width-lvl5Width && screenX > width-lvl5Width -205 * scaleX && screenY > lvl5Height && screenY < lvl5Height + 205 * scaleY)) {
                selected = button.LEVEL5;
                batch.draw(glowLevel[0][curFrame[0]], width-lvl5Width, lvl5Height, -200 * scaleX, 200 * scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[4] = 2;
                }
            }
            else{
                selected = button.NONE;

            }
        }else{
            // Odd pages use the stored corners directly, with boxes extending right and up from
            // them.
            if ((screenX > lvl1Width && screenX < lvl1Width + 205 * scaleX && screenY > lvl1Height && screenY < lvl1Height + 205 * scaleY)) {
                selected = button.LEVEL1;
                batch.draw(glowLevel[0][curFrame[0]],lvl1Width,lvl1Height,200*scaleX,200*scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[0] = 2;
                }
            }
            else if ((screenX > lvl2Width && screenX < lvl2Width + 205 * scaleX && screenY > lvl2Height && screenY < lvl2Height + 205 * scaleY)) {
                selected = button.LEVEL2;
                batch.draw(glowLevel[0][curFrame[0]],lvl2Width,lvl2Height,200*scaleX,200*scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[1] = 2;
                }
            }
            else if ((screenX > lvl3Width && screenX < lvl3Width + 205 * scaleX && screenY > lvl3Height && screenY < lvl3Height + 205 * scaleY)) {
                selected = button.LEVEL3;
                batch.draw(glowLevel[0][curFrame[0]],lvl3Width,lvl3Height,200*scaleX,200*scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[2] = 2;
                }
            }
            else if ((screenX > lvl4Width && screenX < lvl4Width + 205 * scaleX && screenY > lvl4Height && screenY < lvl4Height + 205 * scaleY)) {
                selected = button.LEVEL4;
                batch.draw(glowLevel[0][curFrame[0]],lvl4Width,lvl4Height,200*scaleX,200*scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[3] = 2;
                }
            }
            else if ((screenX > lvl5Width && screenX < lvl5Width+205 * scaleX && screenY > lvl5Height && screenY < lvl5Height + 205 * scaleY)) {
                selected = button.LEVEL5;
                batch.draw(glowLevel[0][curFrame[0]],lvl5Width,lvl5Height,200*scaleX,200*scaleY);
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[4] = 2;
                }
            }
            else{
                selected = button.NONE;

            }
        }

        // A slot moves from 2 to 3 on the first frame the left button is up, wherever the cursor
        // is by then.
        if (pressState[0] == 2 && !Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            pressState[0] = 3;
        }
        if (pressState[1] == 2 && !Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            pressState[1] = 3;
        }
        if (pressState[2] == 2 && !Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            pressState[2] = 3;
        }
        if (pressState[3] == 2 && !Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            pressState[3] = 3;
        }
        if (pressState[4] == 2 && !Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            pressState[4] = 3;
        }
        // A slot left at 3 rewrites the exit code every frame until resetExit runs. If several
        // slots are at 3, the later if wins.
        if (screen == 1) {
            // On page 1, slots 0 to 4 give levels 1 to 5.
            if (pressState[0] == 3) {

                screenExitCode = 1;

            }
            if (pressState[1] == 3) {

                screenExitCode = 2;

            }
            if (pressState[2] == 3) {
                screenExitCode = 3;

            }
            if (pressState[3] == 3) {

                screenExitCode = 4;

            }
            if (pressState[4] == 3) {
                screenExitCode = 5;

            }
        }
        else if (screen == 2) {
            // The mirrored order reverses the numbering on page 2: slot 0 gives 10, down to slot 4
            // giving 6, matching the tiles drawn on that page.
            if (pressState[0] == 3) {

                    screenExitCode = 10;

            }
            if (pressState[1] == 3) {

                    screenExitCode = 9;

            }
            if (pressState[2] == 3) {
                    screenExitCode = 8;

            }
            if (pressState[3] == 3) {

                    screenExitCode = 7;

            }
            if (pressState[4] == 3) {
                    screenExitCode = 6;

            }


        }
        else if (screen == 3) {
            // Page 3 continues the odd-page pattern with levels 11 to 15.
            if (pressState[0] == 3) {
                screenExitCode = 11;
            }
            if (pressState[1] == 3) {
                screenExitCode = 12;
            }
            if (pressState[2] == 3) {
                screenExitCode = 13;
            }
            if (pressState[3] == 3) {
                screenExitCode = 14;
            }
            if (pressState[4] == 3) {
                screenExitCode = 15;
            }
        }
        else{
            // Only page 4 reaches this branch, and it gives 20 down to 16.
            if (pressState[0] == 3) {
                screenExitCode = 20;
            }
            if (pressState[1] == 3) {
                screenExitCode = 19;
            }
            if (pressState[2] == 3) {
                screenExitCode = 18;
            }
            if (pressState[3] == 3) {
                screenExitCode = 17;
            }
            if (pressState[4] == 3) {
                screenExitCode = 16;
            }
        }
        // flipping screens
        if (screen != 4 && screenX > width*9/10 -150*scaleX && screenX < width*9/10-150*scaleX + 300*scaleX && screenY > arrowY && screenY < arrowY+300*scaleY) {
            // The right arrow box is 300 scaled pixels square starting at width*9/10 - 150*scaleX,
            // with width*9/10 worked out in integer math; at 2560 wide that spans 2154 to 2454.
            // Exit codes for this frame were already set above under the old page.
            if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                screen++;
                resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        }
        else if (screen != 1 && screenX > width/10 -150*scaleX && screenX < width/10-150*scaleX + 300*scaleX && screenY > arrowY && screenY < arrowY+300*scaleY) {
            // Checked only when the right box does not match; the left box has the same size and
            // height but is centred on width/10.
            if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                screen--;
                resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            }
        }


        if (screen != 4) {
            // Each arrow is hidden on the end page it cannot move past, which matches the page
            // checks in the hit boxes above.
            batch.draw(arrow[0][0], width * 9 / 10 - 150 * scaleX, arrowY, 300 * scaleX, 300 * scaleY);
        }
         if (screen != 1) {
            batch.draw(arrow[0][1], width/10 -150*scaleX, arrowY, 300 * scaleX, 300 * scaleY);
        }
        // level numbers

        if (screen == 1 || screen == 3) {
            // On odd pages, tile (screen-1)*5+k labels icon k+1, so page 1 shows tiles 0 to 4 and
            // page 3 shows tiles 10 to 14; each tile sits 50 scaled pixels in from the icon's left
            // edge and 80 below its base.
            batch.draw(font[0][(screen - 1) * 5], lvl1Width + 50 * scaleX, lvl1Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 1) * 5 + 1],lvl2Width + 50 * scaleX, lvl2Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 1) * 5 + 2],lvl3Width + 50 * scaleX, lvl3Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 1) * 5 + 3],lvl4Width + 50 * scaleX, lvl4Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 1) * 5 + 4],lvl5Width + 50 * scaleX, lvl5Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
        }
        else if (screen == 2 || screen == 4) {
            // Even pages count down: page 2 uses tiles 9 to 5 and page 4 uses tiles 19 to 15 for
            // icons 1 to 5. An x of width - x - 150*scaleX centres the 100-wide tile under the
            // mirrored 200-wide icon.
            batch.draw(font[0][(screen - 2) * 5 + 9], width - lvl1Width - 150 * scaleX, lvl1Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 2) * 5 + 8], width - lvl2Width  - 150 * scaleX, lvl2Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 2) * 5 + 7], width - lvl3Width  - 150 * scaleX, lvl3Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 2) * 5 + 6], width - lvl4Width  - 150 * scaleX, lvl4Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
            batch.draw(font[0][(screen - 2) * 5 + 5], width - lvl5Width  - 150 * scaleX, lvl5Height - 80 * scaleY, 100 * scaleX, 100 * scaleY);
        }

        // Drawn after all page content so it covers everything; at rest, frame 12 is drawn every
        // frame.
        batch.draw(backgroundSelect[0][transFrame], 0, 0, width, height);

        if (playIn) {
            transTime += delta;
            // Each step waits 0.07 seconds and any leftover time is dropped; reaching 12 ends the
            // animation with the overlay left on that frame.
            if (transTime >= 0.07f) {
                transTime = 0f;
                transFrame++;

                if (transFrame == 12) {
                    playIn = false;
                }
            }
        }
        // The flag is read from the singleton directly instead of from the field set in show.
        if (InputController.getInstance().escapePressed) {
            screenExitCode = -1; // leave the level select
        }
        batch.end();
    }

    /**
     * Clears the choice so render stops reporting it; the page, the hover and the overlay state
     * are kept.
     */
    public void resetExit() {
        pressState = new int[] {1,1,1,1,1};
        screenExitCode = 0;
    }

    /**
     * Scales everything from a 2560 by 1600 design, and also picks arrowX from the page. Each
     * icon's corner is a fixed fraction of the window, truncated by integer math, minus half the
     * scaled 200-pixel icon size.
     */
    @Override
    public void resize(int width, int height) {
        scaleX = width / 2560f;
        scaleY = height / 1600f;
        this.width = width;
        this.height = height;

        // At 2560 by 1600 both scales are 1, so level 1's y is 1340 - 100 = 1240 and its x is 330
        // - 100 = 230, because 2560*336/2600 truncates to 330.
        lvl1Height = height*1340/1600 - 200 * scaleY / 2f;
        lvl1Width = width*336/2600 - 200 * scaleX /2f;
        lvl2Height = height*793/1600 - 200 * scaleY / 2f;
        lvl2Width = width*501/2600 - 200 * scaleX /2f;
        lvl3Height = height*377/1600 - 200 * scaleY / 2f;
        lvl3Width = width*1162/2600 - 200 * scaleX /2f;
        lvl4Height = height*1320/1600 - 200 * scaleY / 2f;
        lvl4Width = width*1344/2600 - 200 * scaleX /2f;
        lvl5Height = height*686/1600 - 200 * scaleY / 2f;
        lvl5Width = width*2214/2600 - 200 * scaleX /2f;
        // At height 1600, 1600/9 truncates to 177, so the arrows start at y 27.
        arrowY = height/9 -150*scaleY;
       if (screen == 2) {
           arrowX = width / 10 -150*scaleX;
       }
        else {
           arrowX = width * 9/10 - 150 * scaleX;
       }
        // The constructor's call builds a camera centred on the origin. Every later call uses
        // setToOrtho, which moves the origin to the bottom-left corner, and show and render both
        // call resize before they draw.
        if (gameCamera == null) {
            gameCamera = new OrthographicCamera(width, height);
        } else {
            gameCamera.setToOrtho(false, width, height);
        }
    }

    /**
     * Disposes the SpriteBatch the constructor received, so whoever supplied it can no longer draw
     * with it.
     */
    @Override
    public void dispose() {
        batch.dispose();
        world.dispose();
    }

    /**
     * Reports the touch as handled only while slot 0 is idle; the other slots and the coordinates
     * are not looked at.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pressState[0] == 1) {
            return true;
        }
        return false;
    }


    /**
     * Looks only at slot 0: if a press started there, it returns the slot to idle and sets the
     * exit code to 1, whatever the current page.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pressState[0] == 2) {
            pressState[0] = 1;
            System.out.println("This should set exit to 1!!!!");
            screenExitCode = 1;
            return true;
        }

        return false;
    }

    /**
     * 0 means no choice, -1 means leave, and 1..20 is the chosen level. The value persists until
     * resetExit.
     */
    public int exitCode() {return screenExitCode;}

    /**
     * Returning true marks the event as handled, which in a libGDX InputMultiplexer stops it from
     * reaching later processors; the other callbacks below that return true behave the same way.
     */
    @Override
    public boolean keyDown(int keycode) {
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        return true;
    }

    /**
     * Returns false, leaving mouse movement unhandled so other processors still receive it; the
     * values computed here do not change any state.
     */
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        float cx = width / 2;
        float cy = 1;
        float s = 0.5f * scale;

        float radius = s * 528.0f / 2.0f;
        float dist = (screenX - cx) * (screenX - cx) + (screenY - cy) * (screenY - cy);

        return false;
    }

    @Override
    public boolean scrolled(float dx, float dy) {
        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        return true;
    }

    @Override
    public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
        return true;
    }
    /**
     * Hover targets for the five icon positions on the current page, plus NONE when the cursor is
     * over none of them.
     */
    private enum button {
        LEVEL1,
        LEVEL2,
        LEVEL3,
        LEVEL4,
        LEVEL5,
        NONE
    }
}
