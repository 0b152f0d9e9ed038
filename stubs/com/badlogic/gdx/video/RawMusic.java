// Stand-in for the gdx-video extension: video sound that plays nothing.
package com.badlogic.gdx.video;

import com.badlogic.gdx.backends.lwjgl3.audio.mock.MockMusic;

import java.nio.ByteBuffer;

public class RawMusic extends MockMusic {
    public RawMusic(VideoDecoder videoDecoder, ByteBuffer audioBuffer, int audioChannels, int audioSampleRate) {
    }
}
