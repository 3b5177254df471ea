/*
 * Song entry with id, name, singer and price; SongListResponse fills it through the setters, and
 * only the id has a getter.
 */
package app.room.model;

public class SongInfo {
    public String songId;
    public String songName;
    public String singer;
    public long price;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String id) {
        this.songId = id;
    }

    public void setSongName(String name) {
        this.songName = name;
    }

    public void setSinger(String name) {
        this.singer = name;
    }

    public void setPrice(long price) {
        this.price = price;
    }

}
