// Stand-in for the gdx-video extension: the decoder handle, which decodes nothing here.
package com.badlogic.gdx.video;

public class VideoDecoder {
}
