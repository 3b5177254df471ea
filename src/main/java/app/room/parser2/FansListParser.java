/*
 * Turns a JSON payload whose "fansList" entry holds a JSON array into RoomNode records collected
 * in fans. parse() walks each array element and copies onto a new node the user id, a nested
 * "validId" object (or a flat "luckyId" when "validId" is absent), the consumption total and a
 * nested "userInfo" object. It keeps only nodes with a positive user id. Any failure is caught and
 * printed, and parseStatus is left at -1. Entries added before the failure stay in fans.
 */
package app.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;

import app.room.parser.JsonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FansListParser extends JsonModel {
    public final String fansListKey = "fansList";
    public final String userInfoKey = "userInfo";
    /**
     * parse() appends to this list and does not clear it, so parsing twice with the same parser
     * adds the same fans again.
     */
    public ArrayList<RoomNode> fans = new ArrayList<>();
    public long parseStatus;

    public FansListParser(JSONObject json) {
        super(json);
    }

    public ArrayList<RoomNode> getFans() { return fans; }

    public void parse() {
        parseStatus = -1;
        try {
            if (json.has(fansListKey)) {
                // The value is read as text and parsed again, which accepts the array whether it
                // arrives as a JSON-encoded string or inline.
                String fansListStr = json.getString(fansListKey);
                JSONArray fansListJa = new JSONArray(fansListStr);
                if (fansListJa.length() > 0) {
                    for (int i = 0; i < fansListJa.length(); i++) {
                        // A non-object element makes the cast throw, and the catch block below
                        // ends the whole loop there, so later elements are not read.
                        JSONObject fansJo = (JSONObject) fansListJa.get(i);
                        RoomNode fan = new RoomNode();
                        if (fansJo.has("userId"))
                            fan.userId = fansJo.getLong("userId");
                        // "luckyId" is read only when "validId" is missing entirely. A present but
                        // empty "validId" leaves luckId unset.
                        if (fansJo.has("validId")) {
                            String validIdst = fansJo.getString("validId");
                            if (!TextUtils.isEmpty(validIdst)) {
                                JSONObject validIdJson = new JSONObject(validIdst);
                                if (validIdJson.has("id"))
                                    fan.luckId = validIdJson.getInt("id");
                                if (validIdJson.has("idType"))
                                    fan.luckIdType = validIdJson.getInt("idType");
                                if (validIdJson.has("newIdType"))
                                    fan.luckNewIdType = validIdJson.getInt("newIdType");
                                if (validIdJson.has("isLight"))
                                    fan.luckIdIsLight = validIdJson.getInt("isLight");
                                if (validIdJson.has("backIcon"))
                                    fan.backIcon = validIdJson.getString("backIcon");
                                if (validIdJson.has("iconType"))
                                    fan.iconType = validIdJson.getInt("iconType");
                            }
                        } else if (fansJo.has("luckyId"))
                            fan.luckId = fansJo.getInt("luckyId");
                        if (fansJo.has("totalConsume"))
                            fan.contribution = fansJo.getLong("totalConsume");
                        if (fansJo.has(userInfoKey)) {
                            String userInfo = fansJo.getString(userInfoKey);
                            JSONObject userJo = new JSONObject(userInfo);
                            if (userJo.has("portrait_path_128")) {
                                fan.avatar = userJo.getString("portrait_path_128");
                            }
                            if (userJo.has("nickname"))
                                fan.roomName = userJo.getString("nickname");
                            if (userJo.has("richLevel"))
                                fan.richLevel = userJo.getInt("richLevel");
                            // Gender defaults to 1 when userInfo lacks it. Without any userInfo,
                            // sex keeps the RoomNode default.
                            if (userJo.has("gender"))
                                fan.sex = userJo.getInt("gender");
                            else
                                fan.sex = 1;
                        }
                        // An entry with no "userId" keeps the default 0 and is dropped here, even
                        // though it was fully parsed.
                        if (fan.userId > 0)
                            fans.add(fan);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            parseStatus = -1;
        }
    }
}
