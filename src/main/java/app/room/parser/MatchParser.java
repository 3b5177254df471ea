/*
 * Extracts a match result (actor id, code and match time) from the JSON in parseFields; afterParse
 * does nothing.
 */
package app.room.parser;

import org.json.JSONObject;

public class MatchParser extends JsonModel {

    public long actorId;
    public int code;
    public long matchTime ;

    public MatchParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parseFields() {
        actorId = getLong("actorId");
        code = getInt("code");
        matchTime = getInt("matchTime");
    }

    public void afterParse() {

    }
}
