/*
 * Reads userId, nickname and punishmentId in the constructor with opt getters, so missing keys
 * give 0 or an empty string and parse() has nothing left to do.
 */
package app.room.parser;

import org.json.JSONObject;

/**
 * 惩罚信息解析
 */
public class PunishmentParser extends JsonModel{

    public long userId;

    public String nickname;

    public int punishmentId;


    public PunishmentParser(JSONObject json) {
        super(json);
        userId = json.optLong("userId");
        nickname = json.optString("nickname");
        punishmentId = json.optInt("punishmentId");
    }

    public void reset() {

    }

    public void parse() {
      // do nothing
    }
}
