// Stand-in for SVGAPlayer (com.opensource.svgaplayer): one image of a movie with its frames.
package com.opensource.svgaplayer.proto;

import java.util.ArrayList;
import java.util.List;

public final class SpriteEntity {
    public final String imageKey;
    public final List<FrameEntity> frames;
    public final String matteKey;

    public SpriteEntity(String imageKey, List<FrameEntity> frames, String matteKey) {
        this.imageKey = imageKey;
        this.frames = frames;
        this.matteKey = matteKey;
    }

    static SpriteEntity read(ProtoReader r) {
        String imageKey = null, matteKey = null;
        List<FrameEntity> frames = new ArrayList<>();
        for (int f; (f = r.next()) != -1; ) {
            if (f == 1) imageKey = r.string();
            else if (f == 2) frames.add(FrameEntity.read(r.message()));
            else if (f == 3) matteKey = r.string();
            else r.skip();
        }
        return new SpriteEntity(imageKey, frames, matteKey);
    }
}
