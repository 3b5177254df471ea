/*
 * Reads the user and guest counts from the JSON when parse() is called; missing or non-numeric
 * values become 0 through optInt.
 */
package app.room.parser;

import org.json.JSONObject;

public class RoomCountParser extends JsonModel {

    public int userCount, guestCount;

    public int getUserCount() {
        return userCount;
    }

    public RoomCountParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        userCount = json.optInt("userCount");
        guestCount = json.optInt("guestCount");
    }
}
