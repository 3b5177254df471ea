/*
 * Turns the artistList entry of a server JSON object into ArtistInfo records that are appended to
 * artists, which getArtists returns. parseArtists must run before getArtists returns anything.
 * Each call appends again without clearing, so calling it twice duplicates the entries.
 */
package app.room.parser2;

import com.galmeto.meshow.room.struct.ArtistInfo;

import app.room.parser.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主播列表
 */
public class ArtistListParser extends JsonModel {
    public ArrayList<ArtistInfo> artists = new ArrayList<ArtistInfo>();
    public long lastId;

    public ArtistListParser(JSONObject json) {
        super(json);
    }

    public ArrayList<ArtistInfo> getArtists() {
        return artists;
    }

    public void parseArtists() {

        this.lastId = -1;
        try {
            if (json.has("artistList")) {
                String artistListStr = json.getString("artistList");
                // artistList is read as text and parsed again. Malformed text throws, is caught
                // below, and adds nothing.
                JSONArray artistList = new JSONArray(artistListStr);
                if (artistList != null && artistList.length() > 0) {
                    for (int i = 0; i < artistList.length(); i++) {
                        // A non-object element throws a ClassCastException, which is caught below.
                        // That ends the loop but keeps the artists already added.
                        JSONObject artistInfo = (JSONObject) artistList.get(i);
                        ArtistInfo artist = new ArtistInfo();
                        artist.artistId = artistInfo.optLong("artistId");//主播Id
                        artist.nickName = artistInfo.optString("nickname");//主播昵称
                        artist.poster = artistInfo.optString("poster");//主播头像
                        artist.profile = artistInfo.optString("profile");//主播签名
                        artist.total = artistInfo.optLong("earnTotal");//收入总额
                        // Entries whose artistId is missing or not positive are dropped, for
                        // example artistId 0 or -5. optLong gives 0 when the key is missing.
                        if (artist.artistId > 0)
                            artists.add(artist);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.lastId = -1;
        }

    }
}
