/*
 * Reads the userId of a message as a long when parse runs.
 */
package app.room.parser;

import org.json.JSONObject;

public class UserIdParser extends JsonModel {
    public long userId;

    public UserIdParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        userId = getLong("userId");
    }
}
