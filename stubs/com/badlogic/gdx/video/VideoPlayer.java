// Stand-in for the gdx-video extension, which no registry here serves: only the members this
// project calls. It decodes no video.
package com.badlogic.gdx.video;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Disposable;

import java.io.FileNotFoundException;

public interface VideoPlayer extends Disposable {
    interface CompletionListener {
        void onCompletionListener(FileHandle file);
    }

    boolean load(FileHandle file) throws FileNotFoundException;

    void play();

    boolean update();

    Texture getTexture();

    boolean isBuffered();

    int getVideoWidth();

    int getVideoHeight();

    void setOnCompletionListener(CompletionListener listener);
}
