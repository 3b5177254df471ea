/*
 * Reads the actorId value of a room message into a public long field when parse is called.
 */
package app.room.parser;

import org.json.JSONObject;

public class ActorIdParser extends JsonModel {
    public long actorId;

    public ActorIdParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        actorId = getLong("actorId");
    }

    public void reset() {
    }
}
