package com.galratix.mygdx;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the game's own code with no display: a headless libGDX with a mocked GL that reports
 * success, a 1280x720 screen, and mocked input, audio and files that a test drives or checks.
 */
final class Headless {
    static GL20 gl;
    static Input input;
    static Files files;
    static Application app;
    /** The music and sounds made so far, by file path. */
    static final Map<String, Object> sounds = new HashMap<>();
    private static HeadlessApplication headless;

    private Headless() {}

    static void boot() {
        if (headless == null) headless = new HeadlessApplication(new ApplicationAdapter() {});
        gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
            .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
            .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        when(gl.glCheckFramebufferStatus(anyInt())).thenReturn(GL20.GL_FRAMEBUFFER_COMPLETE);
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(720);
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        Gdx.graphics = graphics;
        input = mock(Input.class);
        Gdx.input = input;
        app = mock(Application.class);
        Gdx.app = app;
        files = spy(headless.getFiles());
        Gdx.files = files;
        sounds.clear();
        Audio audio = mock(Audio.class);
        when(audio.newMusic(any())).thenAnswer(call -> sounds.computeIfAbsent(
            ((FileHandle) call.getArgument(0)).path(), path -> mock(Music.class)));
        when(audio.newSound(any())).thenAnswer(call -> sounds.computeIfAbsent(
            ((FileHandle) call.getArgument(0)).path(), path -> mock(Sound.class)));
        Gdx.audio = audio;
        // The shared input state forgets keys held in an earlier test.
        InputController.getInstance().processInput();
    }

    static Music music(String path) {
        return (Music) sounds.get(path);
    }

    static Sound sound(String path) {
        return (Sound) sounds.get(path);
    }

    /** Runs the program's frames, as the window's loop does. */
    static void frames(Main main, int count) {
        for (int i = 0; i < count; i++) main.render();
    }

    /** Presses the left button at a window point for one frame, then releases it. */
    static void click(Main main, int x, int y) {
        when(input.getX()).thenReturn(x);
        when(input.getY()).thenReturn(y);
        when(input.isButtonJustPressed(Input.Buttons.LEFT)).thenReturn(true);
        when(input.isButtonPressed(Input.Buttons.LEFT)).thenReturn(true);
        main.render();
        when(input.isButtonJustPressed(Input.Buttons.LEFT)).thenReturn(false);
        when(input.isButtonPressed(Input.Buttons.LEFT)).thenReturn(false);
        frames(main, 2);
    }

    /** Holds a key down for one frame, as a tap does. */
    static void press(int key) {
        when(input.isKeyPressed(key)).thenReturn(true);
        when(input.isKeyJustPressed(key)).thenReturn(true);
    }

    static void release(int key) {
        when(input.isKeyPressed(key)).thenReturn(false);
        when(input.isKeyJustPressed(key)).thenReturn(false);
    }

    static void tap(Main main, int key) {
        press(key);
        main.render();
        release(key);
        main.render();
    }
}
