package app.room.parser;

import org.json.JSONObject;

public class InviteParser extends JsonModel {

    public long inviteId;
    public long userId;

    public InviteParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        // Missing keys give 0. userId is read as an int and widened.
        inviteId = json.optLong("inviteId");
        userId = json.optInt("userId");
    }

    public void reset() {
    }
}
