/*
 * Holds one JSON room message and, once parseMessage runs, the fields read from it: route and
 * time, sender details from a nested userInfo string, gift id and name, and win and hit values.
 * parseMessage hands the userInfo string to parseUserInfo, and when GiftStore knows the gift, its
 * name replaces the one in the message.
 */
package app.socket.message;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.UserMedal;

import app.gift.cache.GiftStore;
import app.http.parser.JsonParser;
import app.room.parser.JsonModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间内接收到的json消息
 */
public class SocketMessage extends JsonModel {
    public long time;
    public String route;

    public String nickname;
    public int actorLevel;
    public int richLevel;
    public int actorTag;
    public ArrayList<UserMedal> userMedals;

    public String giftName;
    public String hitId;
    public int winType;
    public long totalMoney;
    public int valueType;
    public int userId;
    public boolean isMystery;
    public int giftId;
    public int hitTimes;

    public SocketMessage(JSONObject json) {
        super(json);
    }

    public String getGiftName() {
        return giftName;
    }

    public long getTotalMoney() {
        return totalMoney;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public int getUserId() {
        return userId;
    }

    public int getWinType() {
        return winType;
    }

    public final void parseUserInfo(String userInfo) {
        try {
            JSONObject user = new JSONObject(userInfo);
            if (user.has("nickname"))
                nickname = user.getString("nickname");

            if (user.has("richLevel"))
                richLevel = user.getInt("richLevel");

            // Unlike the has-guarded fields, these two are overwritten on every successful parse
            // and become 0 when the key is absent.
            actorTag = user.optInt("actorTag");
            actorLevel = user.optInt("actorLevel");

            // The separate catch lets a bad medal list fail without stopping the parsing of userId
            // and isMys.
            try {
                if (user.has("userMedalList")) {
                    userMedals = JsonParser.parseMedals(user.getString("userMedalList"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (user.has("userId"))
                userId = user.getInt("userId");

            // Only 1 counts as true; 0, 2 or any other integer gives false.
            if (user.has("isMys"))
                isMystery = user.getInt("isMys") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isMystery() {
        return isMystery;
    }

    public void parseMessage() {
        try {
            route = json.optString("route");
            time = json.optLong("time");

            // If userInfo is missing or not valid JSON, parseUserInfo catches the failure and the
            // sender fields keep their previous values.
            parseUserInfo(json.optString("userInfo"));

            if (json.has("gift")) {
                String gift = json.optString("gift");
                JSONObject giftObj = new JSONObject(gift);
                giftId = giftObj.optInt("giftId");
                giftName = giftObj.optString("giftName");

                Gift gift2 = GiftStore.getInstance().getGift(giftId);
                // The store's name wins whenever it knows the id; otherwise the name from the
                // message stays.
                if (gift2 != null) {
                    giftName = gift2.getName();
                }
            }
            winType = json.optInt("winType");
            valueType = json.optInt("valueType", 0);
            totalMoney = json.optLong("totalMoney");
            hitId = json.optString("hitId");
            hitTimes = json.optInt("hitTimes", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNames() {
        giftName = nickname = null;
    }

}
