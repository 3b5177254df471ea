// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the size of the picture, frame rate and frame count of a movie.
package com.opensource.svgaplayer.proto;

public final class MovieParams {
    public final Float viewBoxWidth;
    public final Float viewBoxHeight;
    public final Integer fps;
    public final Integer frames;

    public MovieParams(Float viewBoxWidth, Float viewBoxHeight, Integer fps, Integer frames) {
        this.viewBoxWidth = viewBoxWidth;
        this.viewBoxHeight = viewBoxHeight;
        this.fps = fps;
        this.frames = frames;
    }

    static MovieParams read(ProtoReader r) {
        Float w = null, h = null;
        Integer fps = null, frames = null;
        for (int f; (f = r.next()) != -1; ) {
            if (f == 1) w = r.float32();
            else if (f == 2) h = r.float32();
            else if (f == 3) fps = (int) r.varint();
            else if (f == 4) frames = (int) r.varint();
            else r.skip();
        }
        return new MovieParams(w, h, fps, frames);
    }
}
