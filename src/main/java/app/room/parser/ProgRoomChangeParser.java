/*
 * Logs the raw message, then reads the up and down actor ids, room id, screen type, source and
 * name of a room change. Missing numbers become 0 and a missing name becomes an empty string.
 */
package app.room.parser;

import app.util3.DebugLogger;

import org.json.JSONObject;

/**
 * 节目房换房解析类
 */

public class ProgRoomChangeParser extends JsonModel {

    public long upActorId;
    public long downActorId;
    public long carouselRoomId;
    public int screenType;
    public int roomSource;
    public String roomName;

    public final String TAG = "ProgRoomChangeParser";
    public ProgRoomChangeParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        DebugLogger.debug(TAG, "ProgRoomChangeParser  parse jo = " + json);
        upActorId = json.optLong("upActorId");
        downActorId = json.optLong("downActorId");
        carouselRoomId = json.optLong("carouseRoomId");
        screenType = json.optInt("screenType");
        roomSource = json.optInt("roomSource");
        roomName = json.optString("roomName");

    }
}
