/*
 * Reads a user id, a count and a room id from one message into public fields when parse runs.
 */
package app.room.parser;

import org.json.JSONObject;

public class ImperialEdictParser extends JsonModel {

    public long userId;
    public int imperialEdictCount;
    public long roomId;

    public ImperialEdictParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        userId = getLong("userId");
        imperialEdictCount = getInt("imperialEdictCount");//尚方宝剑个数
        roomId = getLong("roomId");//房间ID
    }
}
