/*
 * Copies videoState and userId out of the JSON in parseFields, for callers to read from the public
 * fields.
 */
package app.room.parser;

import org.json.JSONObject;

public class VideoStateParser extends JsonModel {

    public int videoState;
    public long userId;

    public VideoStateParser(JSONObject json) {
        super(json);
    }

    public void parseFields() {
        videoState = getInt("videoState");
        userId = getLong("userId");
    }
}
