package app.room.parser;

import org.json.JSONObject;

public class InviteParser extends JsonModel {

    public long inviteId;
    public long userId;

    public InviteParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        // Missing keys give 0. userId is read as a long.
        inviteId = json.optLong("inviteId");
        userId = json.optLong("userId");
    }

    public void reset() {
    }
}
