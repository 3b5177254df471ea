/*
 * Reads a PK id, a user id and a total with optInt and optLong, so any missing key leaves 0.
 */
package app.room.parser;

import org.json.JSONObject;

public class PkStatParser extends JsonModel {
    public int pkId;
    public long userId;
    public long pkTotal;

    public PkStatParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        pkId = json.optInt("pkId");
        userId = json.optLong("userId");
        pkTotal = json.optLong("pkTotal");
    }

    public void reset() {

    }
}
