/*
 * Reads the user, nickname, prop and actor of a prop use in the constructor, so the fields are
 * already set before parse, which does nothing.
 */
package app.room.parser;

import org.json.JSONObject;

public class PropUseParser extends JsonModel {

    public long userId;
    public String nickname;
    public long propId;
    public long actorId;

    public PropUseParser(JSONObject json) {
        super(json);
        userId = getLong("userId");
        nickname = getString("nickname");
        propId = getLong("propId");
        actorId = getLong("actorId");
    }

    public void parse() {
    }

    public void reset() {
    }
}
