package com.badlogic.gdx.video;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockAudio;

import java.nio.ByteBuffer;

/**
 * A VideoPlayer implementation to display video on LWJGL3.
 *
 */
public class VideoPlayerDesktop extends CommonVideoPlayerDesktop {

    /**
     * Creates RawMusic from video audio, return null if there is no audio device
     *
     */
    @Override
    Music createMusic(VideoDecoder videoDecoder, ByteBuffer audioBuffer, int audioChannels, int audioSampleRate) {
        // check if audio is supported
        if (Gdx.audio.getClass() == MockAudio.class)
            return null;

        // create audio based on video audio
        return new RawMusic(videoDecoder, audioBuffer, audioChannels, audioSampleRate);
    }
}
