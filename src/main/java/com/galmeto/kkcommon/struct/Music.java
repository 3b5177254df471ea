/*
 * Describes one music track with its file path, tags, size and duration. Identity rests on id
 * alone, so tracks with the same id match in sets and maps whatever their other fields hold.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class Music {

    public int id;
    public String name, path, album, artist;
    public long size, duration;

    /**
     * invalid takes no part in equals or hashCode.
     */
    public boolean invalid;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Music music = (Music) o;
        return id == music.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "Music{" +
                "id= " + id +
                "', name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", album='" + album + '\'' +
                ", artist='" + artist + '\'' +
                ", size=" + size +
                ", duration=" + duration +
                '}';
    }
}
