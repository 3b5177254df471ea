// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a decoded .svga movie: its params, images and sprites.
package com.opensource.svgaplayer.proto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class MovieEntity {
    public final String version;
    public final MovieParams params;
    public final Map<String, ByteString> images;
    public final List<SpriteEntity> sprites;

    public MovieEntity(String version, MovieParams params, Map<String, ByteString> images, List<SpriteEntity> sprites) {
        this.version = version;
        this.params = params;
        this.images = images;
        this.sprites = sprites;
    }

    /** Decodes the protobuf bytes of a movie. */
    public static MovieEntity decode(byte[] bytes) {
        ProtoReader r = new ProtoReader(bytes);
        String version = null;
        MovieParams params = null;
        Map<String, ByteString> images = new LinkedHashMap<>();
        List<SpriteEntity> sprites = new ArrayList<>();
        for (int f; (f = r.next()) != -1; ) {
            if (f == 1) {
                version = r.string();
            } else if (f == 2) {
                params = MovieParams.read(r.message());
            } else if (f == 3) {
                ProtoReader entry = r.message();
                String key = null;
                byte[] value = new byte[0];
                for (int g; (g = entry.next()) != -1; ) {
                    if (g == 1) key = entry.string();
                    else if (g == 2) value = entry.bytes();
                    else entry.skip();
                }
                if (key != null) images.put(key, ByteString.of(value));
            } else if (f == 4) {
                sprites.add(SpriteEntity.read(r.message()));
            } else {
                r.skip();
            }
        }
        return new MovieEntity(version, params, images, sprites);
    }
}
