/*
 * Response listing push encoding presets, where key, version and describe wrap a value list of
 * PushEngineConfig entries. Each entry holds a width, height, frame rate and rating for encoding
 * and again for transcoding, plus an isDefault flag.
 */
package com.galmeto.kkcommon.okhttp.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;
import java.util.Objects;

@Keep
public class PushEngineConfigs extends BaseResponse {

    public String key;

    public List<PushEngineConfig> value;
    public String describe;
    public long version;

    @Keep
    public static class PushEngineConfig {
        public int id;
        public int type;
        public int encodingW;
        public int encodingH;
        public int encodingFps;
        public int encodingRating;
        public int transcodingW;
        public int transcodingH;
        public int transcodingFps;
        public int transcodingRating;
        public int isDefault;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PushEngineConfig)) return false;
            PushEngineConfig that = (PushEngineConfig) o;
            return id == that.id &&
                    type == that.type &&
                    encodingW == that.encodingW &&
                    encodingH == that.encodingH &&
                    encodingFps == that.encodingFps &&
                    encodingRating == that.encodingRating &&
                    transcodingW == that.transcodingW &&
                    transcodingH == that.transcodingH &&
                    transcodingFps == that.transcodingFps &&
                    transcodingRating == that.transcodingRating &&
                    isDefault == that.isDefault;
        }

        @Override
        public int hashCode() {
            // Hashes the same eleven fields as equals, so equal presets get equal hashes;
            // Objects.hash boxes them into a new array on each call.
            return Objects.hash(id, type, encodingW, encodingH, encodingFps, encodingRating, transcodingW, transcodingH, transcodingFps, transcodingRating, isDefault);
        }

        @Override
        public String toString() {
            // The label printed is "PushVideoConfig", not the class name, so log searches must use
            // that text.
            return "PushVideoConfig{" +
                    "id=" + id +
                    ", type=" + type +
                    ", encodingW=" + encodingW +
                    ", encodingH=" + encodingH +
                    ", encodingFps=" + encodingFps +
                    ", encodingRating=" + encodingRating +
                    ", transcodingW=" + transcodingW +
                    ", transcodingH=" + transcodingH +
                    ", transcodingFps=" + transcodingFps +
                    ", transcodingRating=" + transcodingRating +
                    ", isDefault=" + isDefault +
                    '}';
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Printing the list calls each preset's toString, so one line shows every preset.
        return "key : " + key + " value : " + value;
    }
}
