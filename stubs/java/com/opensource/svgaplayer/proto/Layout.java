// Stand-in for SVGAPlayer (com.opensource.svgaplayer): where a sprite's image is placed in a frame.
package com.opensource.svgaplayer.proto;

public final class Layout {
    public final Float x;
    public final Float y;
    public final Float width;
    public final Float height;

    public Layout(Float x, Float y, Float width, Float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    static Layout read(ProtoReader r) {
        float[] v = new float[4];
        for (int f; (f = r.next()) != -1; ) {
            if (f >= 1 && f <= 4) v[f - 1] = r.float32();
            else r.skip();
        }
        return new Layout(v[0], v[1], v[2], v[3]);
    }
}
