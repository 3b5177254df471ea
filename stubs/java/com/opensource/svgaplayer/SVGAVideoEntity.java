// Stand-in for SVGAPlayer (com.opensource.svgaplayer): a parsed movie: size, frame rate, frame count, images and sprite frames.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.opensource.svgaplayer.proto.FrameEntity;
import com.opensource.svgaplayer.proto.Layout;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.opensource.svgaplayer.proto.SpriteEntity;
import com.opensource.svgaplayer.proto.Transform;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public class SVGAVideoEntity {
    public final MovieEntity movieItem;
    public double videoWidth;
    public double videoHeight;
    public int FPS = 20;
    public int frames;
    public final List<SpriteEntity> sprites;
    public final Map<String, Bitmap> images = new HashMap<>();

    /**
     * A movie's audio entries are not loaded here, unlike SVGAPlayer, which plays a movie's audios
     * while it runs.
     */
    public SVGAVideoEntity(MovieEntity entity, File cacheDir) {
        this.movieItem = entity;
        if (entity.params != null) {
            videoWidth = entity.params.viewBoxWidth == null ? 0 : entity.params.viewBoxWidth;
            videoHeight = entity.params.viewBoxHeight == null ? 0 : entity.params.viewBoxHeight;
            FPS = entity.params.fps == null ? 20 : entity.params.fps;
            frames = entity.params.frames == null ? 0 : entity.params.frames;
        }
        for (Map.Entry<String, ByteString> e : entity.images.entrySet()) {
            byte[] bytes = e.getValue().toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null && cacheDir != null) {
                File file = new File(cacheDir, e.getValue().utf8());
                if (!file.isFile()) file = new File(cacheDir, e.getKey() + ".png");
                if (file.isFile()) bitmap = picture(file);
            }
            if (bitmap != null) images.put(e.getKey(), bitmap);
        }
        sprites = entity.sprites;
    }

    /** The 1.x format: a JSON spec with images as files in cacheDir. */
    public SVGAVideoEntity(JSONObject json, File cacheDir) {
        this.movieItem = null;
        JSONObject movie = json.optJSONObject("movie");
        if (movie != null) {
            JSONObject viewBox = movie.optJSONObject("viewBox");
            if (viewBox != null) {
                videoWidth = viewBox.optDouble("width", 0);
                videoHeight = viewBox.optDouble("height", 0);
            }
            FPS = movie.optInt("fps", 20);
            frames = movie.optInt("frames", 0);
        }
        JSONObject imageNames = json.optJSONObject("images");
        if (imageNames != null && cacheDir != null) {
            for (Iterator<String> it = imageNames.keys(); it.hasNext(); ) {
                String key = it.next();
                File file = new File(cacheDir, imageNames.optString(key) + ".png");
                if (!file.isFile()) file = new File(cacheDir, imageNames.optString(key));
                Bitmap bitmap = file.isFile() ? picture(file) : null;
                if (bitmap != null) images.put(key, bitmap);
            }
        }
        sprites = new ArrayList<>();
        JSONArray spriteArray = json.optJSONArray("sprites");
        for (int i = 0; spriteArray != null && i < spriteArray.length(); i++) {
            JSONObject s = spriteArray.optJSONObject(i);
            if (s == null) continue;
            List<FrameEntity> frameList = new ArrayList<>();
            JSONArray fa = s.optJSONArray("frames");
            for (int j = 0; fa != null && j < fa.length(); j++) {
                JSONObject f = fa.optJSONObject(j);
                if (f == null) continue;
                JSONObject l = f.optJSONObject("layout");
                JSONObject t = f.optJSONObject("transform");
                // A frame in the JSON spec keeps only alpha, layout and transform here, unlike
                // SVGAPlayer, which also reads its clip path and shapes.
                frameList.add(new FrameEntity((float) f.optDouble("alpha", 0),
                        l == null ? null : new Layout((float) l.optDouble("x", 0), (float) l.optDouble("y", 0),
                                (float) l.optDouble("width", 0), (float) l.optDouble("height", 0)),
                        t == null ? null : new Transform((float) t.optDouble("a", 1), (float) t.optDouble("b", 0),
                                (float) t.optDouble("c", 0), (float) t.optDouble("d", 1),
                                (float) t.optDouble("tx", 0), (float) t.optDouble("ty", 0))));
            }
            sprites.add(new SpriteEntity(s.optString("imageKey"), frameList, null));
        }
    }

    /** A picture file read whole and decoded (decodeFile's own close of the file needs java.io opened to Robolectric's native graphics). */
    private static Bitmap picture(File file) {
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
