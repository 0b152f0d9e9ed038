/*
 * Runs the title menu. Each frame it draws a background and two animated buttons, tests the
 * pointer and left mouse button itself, and reports the chosen action through exitCode for its
 * owner to poll. The constructor loads the button sheets and queues every asset listed in
 * assets.txt on an AssetManager, which getManager returns. Each button keeps its own slot (index 0
 * play, index 1 exit) in curFrame, curTime, frameDuration and pressState. Releasing play starts a
 * fade whose end sets code 1, releasing exit sets code 2, and resetExit clears both before the
 * scene can report again.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ScreenUtils;

public class LoadingScene extends ScreenAdapter implements InputProcessor {
    private int width, height;
    private float scale, scaleY, scaleX;
    button selected;
    private enum button {NONE, PLAY, QUIT};
    private final SpriteBatch batch;
    private OrthographicCamera gameCamera;

    private InputController inputController;
    private ConfigLoader config;
    /**
     * Per-button animation state: index 0 is the play button and index 1 the exit button.
     */
    private int curFrame[];
    private float curTime[];
    private float frameDuration[];
    private float fadeTime;
    private int totalFrames;
    /**
     * Click state per button: 1 idle, 2 pressed over the button, 3 released after a press; render
     * and the touch handlers move between these.
     */
    private int pressState[];
    /**
     * 0 keeps this screen, 1 asks for level select and 2 asks to quit; exitCode returns it.
     */
    private int screenExitCode;
    private float playHeight, exitHeight, playWidth;
    private final TextureRegion[][] frames, framesExit;
    private TextureRegion[][] backgroundAnimated;
    private Texture background;
    private TextureRegion[][] backgroundSelect;
    private Texture black;
    private AssetManager manager;
    private final AudioManager audioManager;
    /**
     * Alpha of the black overlay, raised from 0 toward 1 once play has been released.
     */
    private float fade;

    public LoadingScene(SpriteBatch batch, AudioManager audioManager){
        this.batch = batch;
        config = ConfigLoader.loadConfig();
        this.audioManager = audioManager;
        // Each sheet is cut into 450 by 200 regions, and render reads frames 0 to 4 of row 0.
        frames = TextureRegion.split(new Texture("loading/ScratchyButton.png"), 450, 200);
        framesExit = TextureRegion.split(new Texture("loading/ExitButton.png"), 450, 200);
        background = new Texture("loading/title-screen.PNG");
        backgroundSelect = TextureRegion.split(new Texture("loading/MainMenuTransition.png"), 768, 1600);
        // resize needs frames to be loaded already, since it places the buttons from their region
        // size, and its first call creates gameCamera.
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        this.manager = new AssetManager();
        FileHandle file = Gdx.files.internal("assets.txt");
        String[] text = file.readString().split("\n");
        for (int i = 0; i < text.length; i++) {

            // Each line must contain a dot, and the text after the first dot picks the loader;
            // lines that are neither png, PNG nor mp3 are skipped.
            if (text[i].split("\\.")[1].equals("png") || text[i].split("\\.")[1].equals("PNG")) {
                manager.load(text[i], Texture.class);
            } else if (text[i].split("\\.")[1].equals("mp3")) {
                manager.load(text[i], Music.class);
            }
        }

        curFrame = new int[] {0, 0};
        curTime = new float[] {0, 0};
        frameDuration = new float[] {0.08f, 0.08f};
        totalFrames = 5;
        selected = button.NONE;
        pressState = new int[] {1, 1};
        screenExitCode = 0;
        this.fade = 0;
        this.fadeTime = 0;
        black = new Texture("Black.png");



    }

    @Override
    public void show(){
        this.audioManager.playUIMusic();
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.fade = 0;
        // render calls inputController, so show must run before the first render.
        inputController = InputController.getInstance();
    }

    @Override
    public void render(float delta){
        // Resizing every frame keeps the scales and button positions matched to the window even
        // when no resize event arrives.
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        //Clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        inputController.processInput();

        // Render screen
        ScreenUtils.clear(0.702f, 0.1255f, 0.145f,1f);
        batch.begin();
        batch.setColor(Color.WHITE);
        gameCamera.update();

        batch.draw(background, 0f, 0f, width, height);
        batch.setProjectionMatrix(gameCamera.combined);

        int screenX = Gdx.input.getX();
        int screenY = Gdx.input.getY();
        // Input y counts down from the top while drawing counts up from the bottom, so y is
        // flipped before the hit test.
        screenY = height - screenY;
        // The hit box matches the drawn size: the region times the window scale times 1.2. At 2560
        // by 1600 the scale is 1, so the play box spans x 308 to 848 and y 1100 to 1340.
        if (screenX > playWidth && screenX < playWidth + frames[0][0].getRegionWidth() * scaleX * 1.2f
                && screenY > playHeight && screenY < playHeight + frames[0][0].getRegionHeight() * scaleY * 1.2f) {

            selected = button.PLAY;

            if (Gdx.input.isButtonJustPressed(Buttons.LEFT)) {

                pressState[0] = 2;

            }
        }

        if(selected != button.PLAY) {

            // Leaving the button resets its animation, so the next hover starts again at frame 0.
            curFrame[0] = 0;
            curTime[0] = 0;
            batch.draw(frames[0][0], playWidth, playHeight, frames[0][curFrame[0]].getRegionWidth() * scaleX * 1.2f,
                    frames[0][curFrame[0]].getRegionHeight() * scaleY * 1.2f);
        }
        if(selected == button.PLAY) {
            curTime[0] += delta;

            // A frame advances once more than 0.08 seconds have built up, and the leftover time is
            // dropped; the index wraps from 4 back to 0.
            if(curTime[0] > frameDuration[0]){
                curTime[0] = 0f;

                if(curFrame[0] < totalFrames - 1){
                    curFrame[0]++;
                }
                else{
                    curFrame[0] = 0;
                }

                batch.draw(frames[0][curFrame[0]], playWidth, playHeight, frames[0][curFrame[0]].getRegionWidth() * scaleX * 1.2f,
                        frames[0][curFrame[0]].getRegionHeight() * scaleY * 1.2f);
            }

            batch.draw(frames[0][curFrame[0]], playWidth, playHeight, frames[0][curFrame[0]].getRegionWidth() * scaleX * 1.2f,
                    frames[0][curFrame[0]].getRegionHeight() * scaleY * 1.2f);
        }

        {
            if (screenX > playWidth && screenX < playWidth + framesExit[0][0].getRegionWidth() * scaleX * 1.2f
                    && screenY > exitHeight && screenY < exitHeight + framesExit[0][0].getRegionHeight() * scaleY * 1.2f) {

                selected = button.QUIT;

                if (Gdx.input.isButtonJustPressed(Buttons.LEFT)) {

                    pressState[1] = 2;

                }
            }
            // The exit button follows the same reset and animation rules, using slot 1.
            if(selected != button.QUIT) {

                curFrame[1] = 0;
                curTime[1] = 0;
                batch.draw(framesExit[0][0], playWidth, exitHeight, framesExit[0][curFrame[1]].getRegionWidth() * scaleX * 1.2f,
                        framesExit[0][curFrame[1]].getRegionHeight() * scaleY * 1.2f);
            }
            if(selected == button.QUIT) {
                curTime[1] += delta;

                if(curTime[1] > frameDuration[1]){
                    curTime[1] = 0f;

                    if(curFrame[1] < totalFrames - 1){
                        curFrame[1]++;
                    }
                    else{
                        curFrame[1] = 0;
                    }

                    batch.draw(framesExit[0][curFrame[1]], playWidth, exitHeight, framesExit[0][curFrame[1]].getRegionWidth() * scaleX * 1.2f,
                            framesExit[0][curFrame[1]].getRegionHeight() * scaleY * 1.2f);
                }

                batch.draw(framesExit[0][curFrame[1]], playWidth, exitHeight, framesExit[0][curFrame[1]].getRegionWidth() * scaleX * 1.2f,
                        framesExit[0][curFrame[1]].getRegionHeight() * scaleY * 1.2f);
            }
        }

        // A press becomes a release as soon as the left button is no longer held, wherever the
        // pointer is.
        if(pressState[0] == 2 && !Gdx.input.isButtonPressed(Buttons.LEFT)){
            pressState[0] = 3;
        }

        if(pressState[1] == 2 && !Gdx.input.isButtonPressed(Buttons.LEFT)){
            pressState[1] = 3;

        }

        // This test runs before the fade step below, so code 1 is set on the frame after fade
        // reaches 1.
        if (fade >= 1) {
            screenExitCode = 1;
        }

        if (pressState[1] == 3){
            screenExitCode = 2;
        }

        // Hover is cleared each frame, so the next frame shows PLAY or QUIT only if its hit test
        // or mouseMoved sets it again.
        selected = button.NONE;


        /*
         * Draw Screen
         */
        batch.setColor(1, 1, 1, this.fade);
        // The overlay alpha is the current fade, from 0 (clear) to 1.
        batch.draw(black, 0, 0, width, height);

        batch.setColor(1, 1, 1, 1);
        batch.draw(backgroundSelect[0][0], 0, 0, width, height);


        if(pressState[0] == 3) {
            fadeTime += delta;
            // The fade takes at most one step per frame. At 60 frames per second each delta is
            // above 0.010, so the 40 steps of 0.025 from 0 to 1 take about two thirds of a second.
            if (fadeTime >= 0.010f) {

                fadeTime = 0;
                fade += 0.025f;
            }
        }



        batch.end();
    }
    @Override
    public void resize(int width, int height){

        // Scales are relative to a 2560 by 1600 layout.
        this.scaleX = (float) width / 2560;
        this.scaleY = (float) height / 1600;

        this.width = width;
        this.height = height;

        // Integer arithmetic sets the button anchors at three quarters and one quarter of the
        // height and five twenty-fourths of the width. Each is then shifted back by half the
        // region size scaled by the window but not by 1.2.
        playHeight = height * 9 / 12 - (frames[0][0].getRegionHeight() * scaleY) / 2f;
        exitHeight = height * 3 / 12 - (frames[0][0].getRegionHeight() * scaleY) / 2f;
        playWidth = width * 5 / 24 - (frames[0][0].getRegionWidth() * scaleX) / 2;

        // The camera is created once and after that is reset to a y-up projection of the new size.
        if (gameCamera == null) {
            gameCamera = new OrthographicCamera(width, height);
        }
        else {
            gameCamera.setToOrtho(false, width, height);
        }

    }

    /**
     * fade is not cleared here; show resets it when the screen is shown again.
     */
    public void resetExit() {
        this.pressState = new int[] {1, 1};
        this.screenExitCode = 0;
    }

    public AssetManager getManager() {
        return this.manager;
    }

    @Override
    public void dispose(){
        // Disposes the SpriteBatch received through the constructor.
        batch.dispose();
    }
    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        // While play is idle the event is consumed without a hit test, so only states 2 and 3
        // reach the check below. That check uses the unscaled region and the raw input
        // coordinates.
        if (pressState[0] == 1)
            return true;
            if (screenX > playWidth && screenX < playWidth + frames[0][0].getRegionWidth())
            {
                if (screenY > playHeight && screenY < playHeight + frames[0][0].getRegionHeight()) {
                    System.out.println("This should set pressState to 2!!!!");
                    pressState[0] = 2;
                }
            }

        return false;

    }
    @Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
        // A release after a press puts play back to idle and sets code 1 at once, without the fade
        // that render runs.
        if(pressState[0] == 2) {
            pressState[0] = 1;
            System.out.println("This should set exit to 1!!!!");
            screenExitCode = 1;
            return true;
        }

        return false;
    }

    public int exitCode() {
        return screenExitCode;
    }

    /**
     * Returning true marks the key event as handled.
     */
    @Override
    public boolean keyDown (int keycode) {
        // Intentionally blank
        return true;
    }
    @Override
    public boolean keyUp (int keycode) {
        // Intentionally blank
        return true;
    }
    @Override
    public boolean keyTyped (char character) {
        // Intentionally blank
        return true;
    }
    @Override
    public boolean touchDragged (int screenX, int screenY, int pointer) {
        // Intentionally blank
        return true;
    }

    @Override
    public boolean touchCancelled (int screenX, int screenY, int pointer, int button) {
        // Intentionally blank
        return true;
    }

    @Override
    public boolean mouseMoved (int screenX, int screenY) {
        float cx = width/2;
        float cy = 1;
        float s = 0.5f * scale;
        float radius = s * 528/2f;

        float dist = (screenX - cx) * (screenX - cx) + (screenY - cy) * (screenY - cy);

        // The PLAY set here is read by the next render, which clears selected at its end.
        if (screenX > playWidth && screenX < playWidth + frames[0][0].getRegionWidth()) {
            if (screenY > playHeight && screenY < playHeight + frames[0][0].getRegionHeight()) {
                // Set the button to selected
                selected = button.PLAY;
                return true;
            }
        }

        selected = button.NONE;

        return false;
    }
    @Override
    public boolean scrolled (float amountX, float amountY) {
        // Intentionally blank
        return true;
    }
}
