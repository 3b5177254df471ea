// Stand-in for SVGAPlayer (com.opensource.svgaplayer): one frame of a sprite: its alpha, place and transform.
package com.opensource.svgaplayer.proto;

public final class FrameEntity {
    public final Float alpha;
    public final Layout layout;
    public final Transform transform;

    public FrameEntity(Float alpha, Layout layout, Transform transform) {
        this.alpha = alpha;
        this.layout = layout;
        this.transform = transform;
    }

    static FrameEntity read(ProtoReader r) {
        float alpha = 0;
        Layout layout = null;
        Transform transform = null;
        for (int f; (f = r.next()) != -1; ) {
            if (f == 1) alpha = r.float32();
            else if (f == 2) layout = Layout.read(r.message());
            else if (f == 3) transform = Transform.read(r.message());
            else r.skip();
        }
        return new FrameEntity(alpha, layout, transform);
    }
}
