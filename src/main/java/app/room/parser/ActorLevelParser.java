/*
 * Reads an anchor level-up notice from the JSON given to the constructor: parse() copies the user,
 * level and amount values into public fields, and clear() drops the JSON reference afterwards.
 */
package app.room.parser;

import android.text.TextUtils;

import app.util3.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主播升级提示解析
 */
public class ActorLevelParser extends JsonModel{

   public long userId;

   public String nickname;

   public int  actorLevel;

   public int richLevel ;

   public int nextActorLevel;

   public long needAmount;

   public int  propInfo;


    public ActorLevelParser(JSONObject json) {
        super(json);
    }

    public void parse() {
        userId = getLong("userId");
        nickname = getString("nickname");
        actorLevel = getInt("actorLevel");
        richLevel = getInt("richLevel");
        nextActorLevel = getInt("nextActorLevel");
        // The amount comes from the key "need", not from a key named after the field.
        needAmount = getLong("need") ;
        if(json.has("propList")){
            String propList = getString("propList");
            // propInfo is set only when propList exists and is non-empty; otherwise it keeps its
            // previous value, which is 0 on a new instance.
            if(!TextUtils.isEmpty(propList)) {
                JSONArray array = null;
                try {
                    array = new JSONArray(propList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                propInfo = Util.getErrorCode(array);
            }
        }
    }

    /**
     * Sets the inherited json to null, so parse() must run before this.
     */
    public void clear(){
        json = null;
    }
}
