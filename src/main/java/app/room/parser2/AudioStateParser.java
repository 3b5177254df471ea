/*
 * Reads the userId and audioState values of one JSON message into public fields through
 * parseAudioState; until it runs, both getters return 0.
 */
package app.room.parser2;

import app.room.parser.JsonModel;

import org.json.JSONObject;

public class AudioStateParser extends JsonModel {

    public final String tag = "DateAutdioStateParser";
    public AudioStateParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int audioState;
    public long userId;

    public int getAudioState() {
        return audioState;
    }

    public long getUserId() {
        return userId;
    }



    public void parseAudioState(){

        // optLong and optInt give 0 for a missing or unreadable key, so this never throws.
        userId=json.optLong("userId");

        audioState=json.optInt("audioState");

    }

}
