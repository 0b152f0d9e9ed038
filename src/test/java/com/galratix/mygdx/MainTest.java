/*
 * Drives Main through LoadingScene, LevelSelectScene and GameScreen with scripted mouse clicks and
 * key taps on the headless setup, checking the shown screen, which level files are read and which
 * music and sounds play. Clicks use window coordinates with y counted from the top; each holds the
 * button for one frame and is followed by two more frames. A level load is detected by calls to
 * Gdx.files.internal for its path, cleared after each check so that a later load can be told
 * apart.
 */
package com.galratix.mygdx;

import static com.galratix.mygdx.Headless.click;
import static com.galratix.mygdx.Headless.frames;
import static com.galratix.mygdx.Headless.music;
import static com.galratix.mygdx.Headless.tap;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The program as a player runs it: Main and its three screens, driven by mouse and keys. */
class MainTest {
    private Main main;

    @BeforeEach
    void start() {
        Headless.boot();
        main = new Main();
        // create is called by hand, as the window does at startup.
        main.create();
    }

    private void toLevelSelect() {
        // Clicking at 260,180 leaves the main menu, and the 45 frames cover the fade.
        click(main, 260, 180);
        frames(main, 45);
    }

    /** Starts a level from the first page of the level select. */
    private void toLevel(int x, int y) {
        toLevelSelect();
        click(main, x, y);
        frames(main, 2);
    }

    private void verifyLevelLoaded(int level) {
        verify(Headless.files, atLeastOnce()).internal("levels/level" + level + ".json");
        // Forgets the recorded calls, so the next check sees only new loads.
        clearInvocations(Headless.files);
    }

    private void walk(int key, int tiles) {
        for (int i = 0; i < tiles; i++) {
            // A tap takes two frames, and 25 more let the step finish.
            tap(main, key);
            frames(main, 25);
        }
    }

    @Test
    void startsOnTheMainMenuWithUiMusic() {
        assertInstanceOf(LoadingScene.class, main.getScreen());
        verify(music("audio/ui-music.wav"), atLeastOnce()).play();
    }

    @Test
    void playLeavesOnlyAfterReleaseAndTheFade() {
        when(Headless.input.getX()).thenReturn(260);
        when(Headless.input.getY()).thenReturn(180);
        when(Headless.input.isButtonJustPressed(0)).thenReturn(true);
        when(Headless.input.isButtonPressed(0)).thenReturn(true);
        // The main menu stays while the button is held and for 30 frames after release; 15 more
        // frames reach the level select.
        frames(main, 60);
        assertInstanceOf(LoadingScene.class, main.getScreen());
        when(Headless.input.isButtonJustPressed(0)).thenReturn(false);
        when(Headless.input.isButtonPressed(0)).thenReturn(false);
        frames(main, 30);
        assertInstanceOf(LoadingScene.class, main.getScreen());
        frames(main, 15);
        assertInstanceOf(LevelSelectScene.class, main.getScreen());
    }

    @Test
    void quitClosesTheProgram() {
        // The button at 260,540 closes the program.
        click(main, 260, 540);
        verify(Headless.app, atLeastOnce()).exit();
    }

    @Test
    void levelSelectPagesStartLevelsAndEscapeGoesBack() {
        toLevelSelect();
        // Three page clicks, two at the right and one at the left, leave page 2 open.
        click(main, 1150, 640);
        click(main, 1150, 640);
        click(main, 128, 640);
        // Page 2 is mirrored: its first slot, at the right, is level 10.
        click(main, 1110, 115);
        assertInstanceOf(GameScreen.class, main.getScreen());
        verifyLevelLoaded(10);

        // Escape opens the pause menu, and 640,460 leads to the level select; a second Escape
        // there goes back to the main menu.
        tap(main, Keys.ESCAPE);
        click(main, 640, 460);
        assertInstanceOf(LevelSelectScene.class, main.getScreen());
        tap(main, Keys.ESCAPE);
        assertInstanceOf(LoadingScene.class, main.getScreen());
    }

    @Test
    void winScreenNextPlaysTheNextLevelAndBackReturns() {
        toLevel(165, 115);
        verifyLevelLoaded(1);
        walk(Keys.W, 4);
        walk(Keys.A, 2);
        frames(main, 200);
        verify(Headless.sound("audio/win.wav")).play(anyFloat());
        // After the win, 1110,360 loads the next level; later, 1110,540 goes back to the level
        // select.
        click(main, 1110, 360);
        verifyLevelLoaded(2);
        assertInstanceOf(GameScreen.class, main.getScreen());

        walk(Keys.A, 3);
        walk(Keys.W, 3);
        walk(Keys.A, 1);
        walk(Keys.W, 2);
        frames(main, 200);
        click(main, 1110, 540);
        assertInstanceOf(LevelSelectScene.class, main.getScreen());
    }

    @Test
    void aLostLevelStartsAgainAfterTheDeathTransition() {
        toLevel(1090, 410);
        verifyLevelLoaded(5);
        walk(Keys.W, 4);
        walk(Keys.S, 1);
        frames(main, 15);
        verify(Headless.sound("audio/lose.wav")).play(anyFloat());
        // The lose sound plays, but level 5 is read again only after 45 more frames of the death
        // transition.
        verify(Headless.files, never()).internal("levels/level5.json");
        frames(main, 45);
        verifyLevelLoaded(5);
    }

    @Test
    void pauseMenuResumesRestartsAndExits() {
        toLevel(165, 115);
        Music explore = music("audio/explore.wav");
        tap(main, Keys.ESCAPE);
        clearInvocations(explore);
        // Resume at 640,170 plays the explore music again; later, 640,315 reloads the level and
        // 640,600 quits.
        click(main, 640, 170);
        verify(explore).play();

        tap(main, Keys.ESCAPE);
        clearInvocations(Headless.files);
        click(main, 640, 315);
        verifyLevelLoaded(1);

        tap(main, Keys.ESCAPE);
        click(main, 640, 600);
        verify(Headless.app, atLeastOnce()).exit();
    }

    @Test
    void rRestartsTheLevel() {
        toLevel(165, 115);
        clearInvocations(Headless.files);
        tap(main, Keys.R);
        verifyLevelLoaded(1);
    }

    @Test
    void mMutesAndUnmutesTheMusic() {
        Music ui = music("audio/ui-music.wav");
        // With the UI music reported as playing, M pauses it, and a second M plays it.
        when(ui.isPlaying()).thenReturn(true);
        tap(main, Keys.M);
        verify(ui).pause();
        clearInvocations(ui);
        tap(main, Keys.M);
        verify(ui).play();
    }

    @Test
    void lTurnsTheLightsOffThenBackPlainThenShaded() {
        toLevel(165, 115);
        clearInvocations(Headless.gl);
        frames(main, 1);
        // With the lights on, each frame binds a framebuffer; after one L none is bound, a second
        // L binds again, and a third L creates a GL program.
        verify(Headless.gl, atLeastOnce()).glBindFramebuffer(anyInt(), anyInt());

        tap(main, Keys.L);
        clearInvocations(Headless.gl);
        frames(main, 1);
        verify(Headless.gl, never()).glBindFramebuffer(anyInt(), anyInt());

        tap(main, Keys.L);
        clearInvocations(Headless.gl);
        frames(main, 1);
        verify(Headless.gl, atLeastOnce()).glBindFramebuffer(anyInt(), anyInt());

        tap(main, Keys.L);
        verify(Headless.gl, atLeastOnce()).glCreateProgram();
    }
}
