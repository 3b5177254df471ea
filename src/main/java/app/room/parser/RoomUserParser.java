/*
 * Reads a room user's id, nickname, rich level, portrait, barrage and gender, then the room id,
 * source and stream type, through the base class getters. No value is checked here, so callers get
 * whatever those getters return for missing keys.
 */
package app.room.parser;

import org.json.JSONObject;

public class RoomUserParser extends JsonModel {
    public long userId;
    public String nickname;
    public int richLevel;
    public String portrait;
    public String barrage;
    public int gender;
    public long roomId;
    public int roomSource;
    public int streamType;

    public RoomUserParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        userId = getLong("userId");
        nickname = getString("nickname");
        richLevel = getInt("richLevel");
        portrait = getString("portrait");
        barrage = getString("barrage");
        gender = getInt("gender");

        roomId = getLong("roomId");
        roomSource = getInt("roomSource");
        streamType = getInt("streamType");
    }
}
