/*
 * Checks, on the headless setup, that AudioManager clamps the volumes it is given and that a
 * Slider turns mouse drags into values between its minimum and maximum. The volume test reads the
 * Music and Sound mocks that Headless keeps by file path. The slider test feeds each mouse state
 * through InputController before every slider update.
 */
package com.galratix.mygdx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The public calls that nothing in the game calls yet: the volume setters and the Slider. */
class AudioAndSliderTest {
    @BeforeEach
    void start() {
        Headless.boot();
    }

    @Test
    void volumesAreClampedToZeroToOne() {
        ConfigLoader config = ConfigLoader.loadConfig();
        AudioManager audio = new AudioManager(config.musicFiles, config.sfxFiles);
        audio.setMasterVolume(3f);
        // The master volume of 3 is clamped to 1 before this 0.25 is set.
        verify(Headless.music("audio/ui-music.wav")).setVolume(0.25f);
        audio.setMusicVolume(-1f);
        // A negative music volume becomes 0.
        verify(Headless.music("audio/ui-music.wav")).setVolume(0f);
        audio.setSfxVolume(2f);
        audio.playTwigBreak();
        // An effects volume of 2 plays the sound at 1.
        verify(Headless.sound("audio/twig-break.wav")).play(1f);
    }

    private void mouse(int x, int y, boolean down) {
        when(Headless.input.getX()).thenReturn(x);
        // Input y counts down from the top of the 720-high window, so a slider y of 105 is passed
        // as 615.
        when(Headless.input.getY()).thenReturn(720 - y);
        when(Headless.input.isButtonJustPressed(Input.Buttons.LEFT)).thenReturn(down);
        when(Headless.input.isButtonPressed(Input.Buttons.LEFT)).thenReturn(down);
        // Reads the mocked state into the shared InputController, so the next slider update sees
        // this frame's mouse.
        InputController.getInstance().processInput();
        // Only the frame that was just set up counts as a fresh press.
        when(Headless.input.isButtonJustPressed(Input.Buttons.LEFT)).thenReturn(false);
    }

    @Test
    void aDragMovesTheSliderBetweenItsMinAndMax() {
        Texture texture = mock(Texture.class);
        when(texture.getWidth()).thenReturn(10);
        when(texture.getHeight()).thenReturn(10);
        // Track from x 110 to 310 (after a 10 wide cap), at y 100 to 110.
        Slider slider = new Slider(0, 100, 25, 200, 10, texture, texture, texture, 100, 100);
        assertEquals(25, slider.getValue(), 0.001);

        // x 400 is past the track's right end at 310, so the press misses the slider and its value
        // stays at 25.
        mouse(400, 105, true);
        slider.update();
        assertEquals(25, slider.getValue(), 0.001);

        mouse(150, 105, true);
        slider.update();
        // From 110 to 310 over 200 pixels: (150 - 110) / 200 times 100 gives 20.
        assertEquals(20, slider.getValue(), 0.001);
        // Once a drag has started, points off the track clamp to the maximum or the minimum.
        mouse(500, 300, true);
        slider.update();
        assertEquals(100, slider.getValue(), 0.001);
        mouse(0, 300, true);
        slider.update();
        assertEquals(0, slider.getValue(), 0.001);

        // With the button up, the mouse moves nothing.
        mouse(210, 105, false);
        slider.update();
        assertEquals(0, slider.getValue(), 0.001);
    }
}
