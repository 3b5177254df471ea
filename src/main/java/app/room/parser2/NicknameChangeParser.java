/*
 * Copies a nickname-change message's userId, newNickname and oldNickname into fields through
 * JsonModel's getLong and getString; the getters return them once parseNicknames has run.
 */
package app.room.parser2;

import app.room.parser.JsonModel;

import org.json.JSONObject;

public class NicknameChangeParser extends JsonModel {
    public long userId;
    public String oldNickname;
    public String newNickname;

    public String getNewNickname() {
        return newNickname;
    }

    public String getOldNickname() {
        return oldNickname;
    }

    public long getUserId() {
        return userId;
    }

    public NicknameChangeParser(JSONObject jsonObject) {
        super(jsonObject);
    }


    public void parseNicknames() {
        userId = this.getLong("userId");
        newNickname = this.getString("newNickname");
        oldNickname = this.getString("oldNickname");
    }

}
