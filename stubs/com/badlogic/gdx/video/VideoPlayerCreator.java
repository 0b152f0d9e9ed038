// Stand-in for the gdx-video extension: hands out the project's desktop player.
package com.badlogic.gdx.video;

public class VideoPlayerCreator {
    public static VideoPlayer createVideoPlayer() {
        return new VideoPlayerDesktop();
    }
}
