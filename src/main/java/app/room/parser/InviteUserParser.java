/*
 * Copies the invite fields from the JSON into public fields when parse() is called.
 */
package app.room.parser;

import org.json.JSONObject;

public class InviteUserParser extends JsonModel {

    public int code, inviteId;
    public long userId;
    public String nickname;
    public String portrait;

    public InviteUserParser(JSONObject json) {
        super(json);
    }

    public void reset() {

    }

    public void parse() {
        code = getInt("code");
        inviteId = getInt("inviteId");
        userId = getLong("userId");
        nickname = getString("nickname");
        if (json != null && json.has("portrait")) {
            // When a prefix is present it is prepended to the portrait; otherwise the portrait is
            // used as given. Without a portrait key the field keeps its old value.
            String server = getString("prefix");
            if (server == null) {
                portrait = getString("portrait");
            } else {
                portrait = server + getString("portrait");
            }
        }
    }

}
