/*
 * Reads userId and nickname in the constructor, so parse and reset have nothing left to do.
 */
package app.room.parser;

import org.json.JSONObject;

public class UserInfoParser extends JsonModel {
    public long userId;
    public String nickname;

    public UserInfoParser(JSONObject json) {
        super(json);
        userId = getLong("userId");
        nickname = getString("nickname");
    }

    public void parse() {
    }

    public void reset() {
    }
}
