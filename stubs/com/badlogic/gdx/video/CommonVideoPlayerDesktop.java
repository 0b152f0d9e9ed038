// Stand-in for the gdx-video extension: a player that decodes nothing, so load answers false.
package com.badlogic.gdx.video;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

/**
 * Throws for a missing file but otherwise reports a failed load and yields no frames, unlike
 * gdx-video's desktop player, which decodes the video.
 */
public abstract class CommonVideoPlayerDesktop implements VideoPlayer {
    abstract Music createMusic(VideoDecoder videoDecoder, ByteBuffer audioBuffer, int audioChannels, int audioSampleRate);

    @Override
    public boolean load(FileHandle file) throws FileNotFoundException {
        if (!file.exists()) throw new FileNotFoundException(file.path());
        return false;
    }

    @Override
    public void play() {}

    @Override
    public boolean update() { return false; }

    @Override
    public Texture getTexture() { return null; }

    @Override
    public boolean isBuffered() { return false; }

    @Override
    public int getVideoWidth() { return 0; }

    @Override
    public int getVideoHeight() { return 0; }

    @Override
    public void setOnCompletionListener(CompletionListener listener) {}

    @Override
    public void dispose() {}
}
