// Stand-in for SVGAPlayer (com.opensource.svgaplayer): the affine transform of a sprite in a frame.
package com.opensource.svgaplayer.proto;

public final class Transform {
    public final Float a;
    public final Float b;
    public final Float c;
    public final Float d;
    public final Float tx;
    public final Float ty;

    public Transform(Float a, Float b, Float c, Float d, Float tx, Float ty) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.tx = tx;
        this.ty = ty;
    }

    static Transform read(ProtoReader r) {
        float[] v = {1, 0, 0, 1, 0, 0};
        for (int f; (f = r.next()) != -1; ) {
            if (f >= 1 && f <= 6) v[f - 1] = r.float32();
            else r.skip();
        }
        return new Transform(v[0], v[1], v[2], v[3], v[4], v[5]);
    }
}
