/*
 * Draws the in-game overlay each frame (pause menu, win screen and death transition) and turns
 * mouse clicks on its buttons into requests that the caller polls. render opens the SpriteBatch,
 * toggles pause on escape, passes the pause state to the LevelManager, then draws the pause menu,
 * the win screen and the death overlay in that order, so the overlay lands on top. Each button
 * uses a slot in a shared press-state array: a click inside the button marks it pressed, and
 * releasing the left button fires its action once. Results leave through screenExitCode, the
 * restarting flag and the deathDone flag, each read by a getter and cleared by a separate call.
 * Layout is authored for a 2560x1600 screen and scaled to the current window.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.video.VideoPlayer;
import com.badlogic.gdx.video.VideoPlayerCreator;

import java.io.FileNotFoundException;
import java.util.List;

public class UiRenderer {
    private VideoPlayer player;
    private boolean deathVideoPlaying = false;
    private final Texture banner;
    private TextureRegion[][] monsterSkull;
    private final BitmapFont font;
    private final ConfigLoader config;
    private float deathTime;             // total duration of the death transition
    /**
     * Seconds accumulated while the level is lost; compared against tenths of deathTime to step
     * the death frames forward.
     */
    private float cDeathTime;
    /**
     * Countdown used while rewinding the death frames after the loss ends; set to deathTime when
     * rewinding starts.
     */
    private float unDeathTime;
    private int frame;                  // current frame of death animation
    private boolean deathDone;

    private boolean paused;
    private final TextureRegion[][] resume;
    private final TextureRegion[][] restart;
    private final TextureRegion[][] lvlSelect;
    private final TextureRegion[][] exitGame;
    private final Texture pauseBackground;
    private final Texture back;

    private float buttonTime;     // keeps track of time since last frame advance
    private int buttonFrame;       // current frame within the animation (0..4)
    /**
     * One slot per button: 1 idle, 2 clicked and still held, 3 released, which fires the action.
     * Slots 0-3 are the pause buttons (resume, restart, level select, exit), 4 is the win-screen
     * back button and 5 is next.
     */
    private int[] pressState;

    /**
     * 0 means stay; 1 comes from level select or back, 2 from next. Read through escape() and
     * cleared by resetEscape().
     */
    private int screenExitCode;

    private int winCurrent;
    private int winTotal;

    /**
     * Timer and frame index for the escape banner on the win screen, which advances one frame per
     * 0.08s up to frame 21.
     */
    private float escapeTime;
    private int escapeFrame;
    private final TextureRegion[][] escape;

    private final Texture tree;

    private final TextureRegion[][] next;
    private float nextTime;
    private int nextFrame;

    /**
     * Set when the pause menu's restart fires; the caller reads it with getRestart() and clears it
     * with notRestart().
     */
    private boolean restarting;

    private final AudioManager audioManager;

    public UiRenderer(ConfigLoader config, AudioManager audioManager) {
        this.config = config;
        this.audioManager = audioManager;
        this.banner = new Texture(Gdx.files.internal(config.bannerImage));
        // Death frames sit side by side in one row; drawDeathTransition indexes up to column 10,
        // so the sheet must hold at least 11 columns of 650x1600.
        this.monsterSkull = TextureRegion.split(
            new Texture("UI/DeathTransition.png"), 650, 1600);
        this.deathTime = 0.8f;
        this.unDeathTime = 0f;
        this.cDeathTime = 0f;
        this.frame = 0;
        this.buttonTime = 0.0f;
        this.buttonFrame = 0;
        this.deathDone = false;
        this.font = new BitmapFont();
        this.font.setColor(Color.WHITE);
        this.font.getData().setScale(1.2f); // slightly bigger text
        this.paused = false;
        this.resume = TextureRegion.split(new Texture("UI/ResumeButton.png"), 600, 200);
        this.restart = TextureRegion.split(new Texture("UI/RestartButton.png"), 600, 200);
        this.lvlSelect = TextureRegion.split(new Texture("UI/LevelSelectButton.png"), 600, 200);
        this.exitGame = TextureRegion.split(new Texture("UI/ExitGameButton.png"), 600, 200);
        this.pauseBackground = new Texture("UI/PauseBackground.png");
        this.back = new Texture("UI/BackButton.png");
        // All buttons start idle (state 1).
        this.pressState = new int[]{1, 1, 1, 1, 1, 1};
        this.screenExitCode = 0;
        this.winCurrent = 0;
        this.winTotal = 10;
        this.escapeTime = 0.0f;
        this.escapeFrame = 0;
        this.restarting = false;
        this.escape = TextureRegion.split(new Texture("UI/Escaped2.png"), 600, 300);
        this.tree = new Texture("UI/WinTree2.png");
        this.next = TextureRegion.split(new Texture("UI/NextButton.png"), 400, 250);
        this.nextTime = 0.0f;
        this.nextFrame = 0;
    }

    /**
     * Returns screenExitCode, not the escape-key state.
     */
    public int escape() {
        return screenExitCode;
    }

    /**
     * Main HUD render loop.
     */
    public void render(SpriteBatch batch, LevelManager level, float delta) {
        // Every draw call below runs inside this begin/end pair, so the private draw methods must
        // not begin or end the batch themselves.
        batch.begin();
        // Make sure UI isn’t tinted by previous world draw
        batch.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, Color.WHITE.a);
        // Escape toggles pause only before the win; once hasWon is true the key is ignored.
        if (InputController.getInstance().escapePressed) {
            if (!level.hasWon()) {
                paused = !paused;
            }
        }
        // The pause state is pushed to the level on every frame, not only when it changes.
        if (paused) {
            level.pause();
            drawPause(batch, level, delta);
        } else {
            level.unPause();
        }
        // The win screen is drawn even while paused, after the pause menu, so it covers it.
        if (level.hasWon()) {
            drawWin(batch, level, delta);
        }
        // Draw death transition overlay (if any) on top
        drawDeathTransition(batch, level, delta);
        batch.end();
    }

    /**
     * Plays the win sequence: background tree, the escape banner animation, then the next button
     * animation and the back button once next has finished. It records clicks on next and back in
     * pressState and maps their release to screenExitCode.
     */
    private void drawWin(SpriteBatch batch, LevelManager level, float delta) {
        int screenWidth  = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        // Layout is authored at 2560x1600; on a 1920x1080 window scaleX is 0.75 and scaleY is
        // 0.675.
        float scaleX     = screenWidth / 2560.0f;
        float scaleY     = screenHeight / 1600.0f;
        int screenX = Gdx.input.getX();
        int screenY = Gdx.input.getY();
        // Input y counts from the top but the batch draws from the bottom, so the y value is
        // flipped before hit tests.
        screenY = screenHeight-screenY;
        batch.draw(tree, 0, 0, 2560*scaleX, 1600*scaleY);
        winCurrent += delta;
        if (winCurrent > 0.5f && winTotal < 10) {
            winCurrent = 0;
            winTotal++;
        }
        // The banner advances one frame per 0.08s until escapeFrame reaches 21, which the escape
        // sheet must contain (at least 22 columns of 600x300).
        if (winTotal == 10 && escapeFrame < 21) {
            escapeTime += delta;
            if (escapeTime > 0.08f) {
                escapeTime = 0f;
                escapeFrame++;
            }
            // The banner is centred on x = 2226/2560 of the screen width; at 1920 wide that is
            // 1669 after integer division, so the 450-wide frame spans 1519 to 1919.
            batch.draw(
                escape[0][escapeFrame],
                ((screenWidth * 2226) / 2560) - 300 * scaleX,
                (screenHeight * 968) / 1600,
                600 * scaleX,
                300 * scaleY
            );
        } else if (winTotal == 10){
            batch.draw(
                escape[0][escapeFrame],
                ((screenWidth * 2226) / 2560) - 300 * scaleX,
                (screenHeight * 968) / 1600,
                600 * scaleX,
                300 * scaleY
            );
        }
        if (escapeFrame == 21) {
            batch.draw(
                escape[0][escapeFrame],
                ((screenWidth * 2226) / 2560) - 300 * scaleX,
                (screenHeight * 968) / 1600,
                600 * scaleX,
                300 * scaleY
            );
            // After the banner finishes, the next button animates one frame per 0.03s and holds on
            // frame 15, so that sheet needs 16 columns of 400x250.
            nextTime += delta;
            if (nextTime > 0.03f) {
                nextTime = 0f;
                if (nextFrame < 15) {
                    nextFrame++;
                }
            }
            batch.draw(
                next[0][nextFrame],
                ((screenWidth * 2226) / 2560) - 200 * scaleX,
                (screenHeight * 668) / 1600,
                400 * scaleX,
                250 * scaleY
            );
            if (nextFrame == 15) {
                batch.draw(
                    back,
                    ((screenWidth * 2226) / 2560) - 200 * scaleX,
                    (screenHeight * 268) / 1600,
                    400 * scaleX,
                    250 * scaleY
                );
            }
            // Hit box for next: at 1920x1080, x from 1519 to 1819 and y from 450 to about 619 in
            // flipped coordinates. Only a fresh press inside it counts.
            if (screenX > ((screenWidth * 2226) / 2560) - 200 *scaleX && screenX < ((screenWidth * 2226) / 2560) + 200*scaleX  && screenY > (screenHeight * 668) / 1600 && screenY < (screenHeight * 668) / 1600 + 250*scaleY) {
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[5] = 2;
                }
            }
            if (screenX > ((screenWidth * 2226) / 2560) - 200 *scaleX && screenX < ((screenWidth * 2226) / 2560) + 200*scaleX  && screenY > (screenHeight * 268) / 1600 && screenY < (screenHeight * 268) / 1600 + 250*scaleY) {
                if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                    pressState[4] = 2;
                }
            }
        }
        // Release is detected on any later frame with the left button up, even if the cursor has
        // left the button, and then moves the slot to 3.
        if (pressState[4] == 2 && !Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            pressState[4] = 3;
        }
        if (pressState[5] == 2 && !Gdx.input.isButtonPressed(Input.Buttons.LEFT)) {
            pressState[5] = 3;
        }
        if (pressState[4] == 3) {
            screenExitCode = 1;
        }
        // Checked after back, so if both fired in the same frame the exit code ends as 2.
        if (pressState[5] == 3) {
            screenExitCode = 2;
        }
    }

    /**
     * Returns all win-screen and button state to its initial values so the next win replays from
     * the start. It also clears screenExitCode and restarting; the caller must call it after
     * acting on escape().
     */
    public void resetEscape() {
        screenExitCode = 0;
        pressState = new int[]{1, 1, 1, 1, 1, 1};
        winCurrent = 0;
        winTotal = 10;
        escapeTime = 0.0f;
        escapeFrame = 0;
        restarting = false;
        nextTime = 0.0f;
        nextFrame = 0;
    }

    /**
     * Draws the pause menu as four 600x200 buttons centred horizontally, with their bottoms at
     * 7/10, 5/10, 3/10 and 1/10 of the screen height. The button under the cursor animates; the
     * others show frame 0. On a 1600-high screen, resume covers y 1120 to 1320.
     */
    private void drawPause(SpriteBatch batch, LevelManager level, float delta) {
        int screenWidth  = Gdx.graphics.getWidth();
        int screenHeight = Gdx.graphics.getHeight();
        float scaleX     = screenWidth / 2560.0f;
        float scaleY     = screenHeight / 1600.0f;
        int screenX = Gdx.input.getX();
        int screenY = Gdx.input.getY();
        screenY = screenHeight-screenY;
        batch.draw(pauseBackground, 0, 0, screenWidth, screenHeight);
        if (screenX > screenWidth / 2 - 300*scaleX && screenX < screenWidth / 2 + 300*scaleX  && screenY > screenHeight * 7 / 10 && screenY < screenHeight * 7 / 10 + 200*scaleY) {
            // buttonTime and buttonFrame are shared by all four buttons, so moving from one button
            // to another carries on from the current frame instead of restarting. Frames loop 0 to
            // 4, one step per 0.08s.
            buttonTime += delta;
            if (buttonTime > 0.08f) {
                buttonTime = 0f;
                if (buttonFrame < 4) {
                    buttonFrame++;
                } else {
                    buttonFrame = 0;
                }
            }
            batch.draw(resume[0][buttonFrame], screenWidth / 2 - 300*scaleX, screenHeight * 7 / 10, 600 * scaleX, 200 * scaleY);
            // The click sound plays on press, while the action waits for release.
            if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                audioManager.playButtonClick();
                pressState[0] = 2;
            }
        } else {
            batch.draw(resume[0][0], screenWidth / 2 - 300*scaleX, screenHeight * 7 / 10, 600*scaleX, 200 * scaleY);
        }
        if (screenX > screenWidth / 2 - 300*scaleX && screenX < screenWidth / 2 + 300*scaleX  && screenY > screenHeight * 5 / 10 && screenY < screenHeight * 5 / 10 + 200*scaleY) {
            buttonTime += delta;
            if (buttonTime > 0.08f) {
                buttonTime = 0f;
                if (buttonFrame < 4) {
                    buttonFrame++;
                } else {
                    buttonFrame = 0;
                }
            }
            batch.draw(restart[0][buttonFrame], screenWidth / 2 - 300*scaleX, screenHeight * 5 / 10, 600 * scaleX, 200 * scaleY);
            if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                pressState[1] = 2;
                audioManager.playButtonClick();
            }
        } else {
            batch.draw(restart[0][0], screenWidth / 2 - 300*scaleX, screenHeight * 5 / 10, 600*scaleX, 200 * scaleY);
        }
        if (screenX > screenWidth / 2 - 300*scaleX && screenX < screenWidth / 2 + 300*scaleX  && screenY > screenHeight * 3 / 10 && screenY < screenHeight * 3 / 10 + 200*scaleY) {
            buttonTime += delta;
            if (buttonTime > 0.08f) {
                buttonTime = 0f;
                if (buttonFrame < 4) {
                    buttonFrame++;
                } else {
                    buttonFrame = 0;
                }
            }
            batch.draw(lvlSelect[0][buttonFrame], screenWidth / 2 - 300*scaleX, screenHeight * 3 / 10, 600 * scaleX, 200 * scaleY);
            if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                pressState[2] = 2;
                audioManager.playButtonClick();
            }
        } else {
            batch.draw(lvlSelect[0][0], screenWidth / 2 - 300*scaleX, screenHeight * 3 / 10, 600*scaleX, 200 * scaleY);
        }
        if (screenX > screenWidth / 2 - 300*scaleX && screenX < screenWidth / 2 + 300*scaleX  && screenY > screenHeight * 1 / 10 && screenY < screenHeight * 1 / 10 + 200*scaleY) {
            buttonTime += delta;
            if (buttonTime > 0.08f) {
                buttonTime = 0f;
                if (buttonFrame < 4) {
                    buttonFrame++;
                } else {
                    buttonFrame = 0;
                }
            }
            batch.draw(exitGame[0][buttonFrame], screenWidth / 2 - 300*scaleX, screenHeight * 1 / 10, 600 * scaleX, 200 * scaleY);
            if (Gdx.input.isButtonJustPressed(Input.Buttons.LEFT)) {
                pressState[3] = 2;
                audioManager.playButtonClick();
            }
        } else {
            batch.draw(exitGame[0][0], screenWidth / 2 - 300*scaleX, screenHeight * 1 / 10, 600*scaleX, 200 * scaleY);
        }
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
        // Checks run in slot order, and each action resets every slot to 1, so only the first
        // fired action runs in a frame.
        if (pressState[0] == 3) {
            paused = !paused;
            pressState = new int[]{1, 1, 1, 1, 1, 1};
        }
        if (pressState[1] == 3) {
            // Restart respawns the level, unpauses and raises restarting for the caller to poll.
            level.respawn();
            paused = !paused;
            restarting = true;
            pressState = new int[]{1, 1, 1, 1, 1, 1};
        }
        if (pressState[2] == 3) {
            screenExitCode = 1;
            pressState = new int[]{1, 1, 1, 1, 1, 1};
        }
        // Exit gives no reset because the application is shutting down.
        if (pressState[3] == 3) {
            Gdx.app.exit();
        }
    }

    public boolean getRestart() {
        return restarting;
    }

    public void notRestart() {
        restarting = false;
    }

    /**
     * Fits the banner inside 80% of the screen width and 20% of its height while keeping its
     * aspect ratio, centred horizontally, with a 10-pixel gap from the top. For a 1000x200 banner
     * on 1920x1080 the limits are 1536 and 216, the scale is min(1.536, 1.08) = 1.08, the size is
     * 1080x216 and the position is (420, 854).
     */
    private void drawBanner(SpriteBatch batch) {
        float originalWidth = banner.getWidth();
        float originalHeight = banner.getHeight();

        float screenWidth = Gdx.graphics.getWidth();
        float screenHeight = Gdx.graphics.getHeight();

        // Set desired max banner size relative to screen
        float maxBannerWidth = screenWidth * 0.8f;   // 80% of screen width
        float maxBannerHeight = screenHeight * 0.2f; // 20% of screen height

        // Scale to maintain aspect ratio
        float scale = Math.min(maxBannerWidth / originalWidth, maxBannerHeight / originalHeight);

        float bannerWidth = originalWidth * scale;
        float bannerHeight = originalHeight * scale;

        float x = (screenWidth - bannerWidth) / 2;
        float y = screenHeight - bannerHeight - 10;
    }

    public boolean getDeathDone() {
        return deathDone;
    }

    /**
     * Clears the flag that getDeathDone reports; callers use it to acknowledge the finished death
     * animation.
     */
    public void deathDone() {
        this.deathDone = false;
    }

    /**
     * Writes the player's grid position, win, lost or need-key messages and a line per defeated
     * monster with the bitmap font.
     */
    private void drawGameInfo(SpriteBatch batch, LevelManager level) {
        // Include player grid coords
        font.draw(batch, "Grid: (" + level.getPlayer().getX() + ", " + level.getPlayer().getY() + ")", 20, 50);

        if (level.hasWon()) {
            font.draw(batch,
                "You Won! \nPress 1-5 to play again",
                Gdx.graphics.getWidth() / 2.0f,
                Gdx.graphics.getHeight() / 2.0f);
            batch.draw(monsterSkull[0][frame], 0,0, Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
        }
        if (level.needsKey() && !level.hasWon() && !level.hasLost()){
            font.draw(batch,
                "You need the key to exit! \nKeep Looking",
                Gdx.graphics.getWidth() / 2.0f,
                Gdx.graphics.getHeight() / 2.0f);
                batch.draw(monsterSkull[0][frame], 0,0, Gdx.graphics.getWidth(), Gdx.graphics.getWidth());
        }
        if (level.hasLost()) {
            font.draw(batch,
                "You Lost :( \n Press 1-5 to play again",
                Gdx.graphics.getWidth() / 2.0f,
                Gdx.graphics.getHeight() / 2.0f);
        }

        List<Monster> monsters = level.getMonsters();
        // Each monster's line sits 20 pixels lower per list index, so a defeated monster keeps its
        // row even when earlier ones are still alive.
        for (int i = 0; i < monsters.size(); i++) {
            if (level.isMonsterDied(i)) {
                font.draw(batch,
                    monsters.get(i).getName() + " defeated! Head to exit.",
                    20, Gdx.graphics.getHeight() - 50 - i * 20);
            }
        }

    }

    /**
     * Draws the current death frame over the whole screen on every call, so frame 0 is drawn even
     * when no death is in progress. It steps forward while the level is lost and back afterwards,
     * moving at most one frame per call.
     */
    private void drawDeathTransition(SpriteBatch batch, LevelManager level, float delta) {
        // Draw the current frame across the whole screen
        batch.draw(monsterSkull[0][frame], 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Advance one frame per tenth of deathTime while lost, rewind otherwise
        if (level.hasLost()) {
            unDeathTime = 0f;
            cDeathTime += delta;
            // Frame n+1 is reached once cDeathTime passes deathTime*(n+1)/10. With deathTime 0.8
            // the thresholds are 0.08, 0.16 and so on, so frame 9 (which sets deathDone) comes
            // after 0.72s and frame 10, the last, after 0.8s.
            if (cDeathTime >= (deathTime * (frame + 1) / 10f) && frame < 10) {
                frame++;
                if (frame == 9) {
                    deathDone = true;
                }
            }
        } else {
            // The first call after the loss ends starts the rewind countdown at deathTime.
            // Clearing cDeathTime means a later loss starts forward timing from zero.
            if (cDeathTime > 0) {
                unDeathTime = deathTime;
                cDeathTime = 0f;
            }
            if (frame > 0) {
                unDeathTime -= delta;
                // Starting at frame 10 with 0.016s calls, unDeathTime 0.784 is under 0.88 and
                // 0.768 is under 0.8, so frames 10 and 9 drop on the first two calls. After that,
                // one frame drops per 0.08s until frame 0.
                if (unDeathTime <= (deathTime * (frame + 1) / 10f)) {
                    frame--;
                }
            }
        }
    }

    /**
     * Creates a video player on first use, plays death.webm, and draws each decoded frame centred
     * at the video's own size.
     */
    private void drawDeathVideo(SpriteBatch batch) {
        // lazy-init
        if (!deathVideoPlaying) {
            player = VideoPlayerCreator.createVideoPlayer();
            FileHandle file = Gdx.files.internal("death.webm");

            try {
                boolean loaded = player.load(file);     // throws FileNotFoundException
                // A failed load leaves deathVideoPlaying false, so the next call creates a new
                // player and tries again.
                if (!loaded) {
                    Gdx.app.error("Video", "Failed to load death video");
                    return;
                }

                // At the end of the video the player is disposed and the flag cleared, so the next
                // call creates and plays a fresh player.
                player.setOnCompletionListener(video -> {  // fired at EOF
                    player.dispose();
                    deathVideoPlaying = false;
                });

                player.play();
                deathVideoPlaying = true;
            } catch (FileNotFoundException e) {
                Gdx.app.error("Video", "Couldn’t find death video", e);
                return;
            }
        }

        if (player != null && player.isBuffered()) {
            player.update();                     // pumps decodes
            Texture frame = player.getTexture(); // this frame’s texture
            if (frame != null) {
                // center on screen
                float vw = player.getVideoWidth();
                float vh = player.getVideoHeight();
                float x  = (Gdx.graphics.getWidth()  - vw) / 2f;
                float y  = (Gdx.graphics.getHeight() - vh) / 2f;
                batch.draw(frame, x, y, vw, vh);
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }
    /**
     * Returns true when the win animations are still playing (i.e. either the
     * count‐up or the escape frames haven't finished).
     */
    public boolean isShowingWin() {
        // resetEscape sets winTotal to 10, so after a reset this result depends only on
        // escapeFrame.
        return winTotal    < 10
            || escapeFrame< 21;
    }

    /**
     * cDeathTime is zeroed as soon as the rewind begins, so after that only deathDone keeps this
     * true until deathDone() clears it.
     */
    public boolean isShowingDeath() {
        // the death overlay is “on” once its animation has finished (deathDone==true)
        // or if we’re still animating it (cDeathTime>0).
        return deathDone
            || cDeathTime > 0f;
    }

}
