/*
 * Turns a chat message JSON into userId, nickName, richLevel, isMys, content and propCode, using
 * the inherited typed getters for plain fields and decoding the propList string as a JSON array.
 */
package app.room.parser;

import android.text.TextUtils;

import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageParser extends JsonModel{

    public long userId;
    public String nickName;
    public String content;
    public int richLevel;
    public int propCode;
    public boolean isMys;

    public ChatMessageParser(JSONObject json) {
        super(json);
    }

    public void parseFields() {
        userId = getLong("userId");
        nickName = getString("nickName");
        richLevel = getInt("richLevel");
        isMys = getBoolean("isMys");
        content = getString("content");
        // propList arrives as a string holding a JSON array; propCode is set from
        // Util.getErrorCode only when that string is non-empty, and otherwise stays 0.
        if(json.has("propList")){
            String propList = getString("propList");
            if(!TextUtils.isEmpty(propList)){
                JSONArray propListA = null;
                try {
                    propListA = new JSONArray(propList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                propCode = Util.getErrorCode(propListA);
            }
        }
    }
}
