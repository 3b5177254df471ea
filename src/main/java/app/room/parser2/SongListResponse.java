/*
 * Parses the songList array of a JSON reply into SongInfo objects, keeping only songs with a
 * non-empty songId. The constructor creates the empty songs list, and parseSongs appends to it.
 * resultCode is set to -1 when parsing starts and again on any exception.
 */
package app.room.parser2;

import android.text.TextUtils;

import app.room.model.SongInfo;
import app.room.parser.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListResponse extends JsonModel {
    public long resultCode;
    public final String songListKey = "songList";
    public ArrayList<SongInfo> songs;

    public SongListResponse(JSONObject json) {
        super(json);
        songs = new ArrayList<SongInfo>();
    }

    public void parseSongs() {
        this.resultCode = -1;
        try {
            // Without a songList key, nothing is parsed and songs stays as it was.
            if (json.has(songListKey)) {
                // songList result
                String result = json.getString(songListKey);
                JSONArray arrAttributes = new JSONArray(result);
                if (arrAttributes.length() > 0) {
                    for (int i = 0; i < arrAttributes.length(); i++) {
                        // A non-object element throws ClassCastException, which is caught here
                        // because the catch takes any Exception; songs parsed before the failure
                        // stay in the list.
                        JSONObject attribute = (JSONObject) arrAttributes.get(i);
                        SongInfo song = new SongInfo();
                        if (attribute.has("songId")) {
                            song.setSongId(attribute.getString("songId"));
                        }
                        if (attribute.has("singer")) {
                            song.setSinger(attribute.getString("singer"));
                        }
                        if (attribute.has("price")) {
                            song.setPrice(attribute.getLong("price"));
                        }
                        if (attribute.has("songName")) {
                            song.setSongName(attribute.getString("songName"));
                        }

                        // An entry whose songId is missing or empty is dropped, so three entries
                        // with one lacking songId yield two songs; duplicates are not removed.
                        if (!TextUtils.isEmpty(song.getSongId())) {
                            songs.add(song);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = -1;
        }
    }
}
